// Stand-in for the Umeng self-update SDK's update description; opaque, only passed through.
package com.umeng.update;

public class UpdateResponse {
}
