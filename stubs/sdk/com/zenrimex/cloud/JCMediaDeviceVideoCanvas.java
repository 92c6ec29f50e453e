// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): a video render surface (a type the callbacks name).
package com.zenrimex.cloud;

public class JCMediaDeviceVideoCanvas {
}
