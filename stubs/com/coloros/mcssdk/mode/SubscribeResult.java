// Stand-in for com.coloros.mcssdk.mode.SubscribeResult (OPPO push): one alias, tag or account in a push-callback list (no callback here ever carries any).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
