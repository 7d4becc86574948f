// Stand-in for Umeng share's QZoneShareContent: the content of a share to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
