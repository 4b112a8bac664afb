// Stand-in for the Getui push SDK: result of an SDK command (the stand-in issues none).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
