// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): a group read receipt (a type the listeners name).
package com.hyphenate.chat;

public class EMGroupReadAck {
}
