// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): the answer to a channel query (a type the callbacks name).
package com.zenrimex.cloud;

public class JCMediaChannelQueryInfo {
}
