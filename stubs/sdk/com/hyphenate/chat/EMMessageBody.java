// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): base type of a message body.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
