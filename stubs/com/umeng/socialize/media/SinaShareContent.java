// Stand-in for Umeng share's SinaShareContent: the content of a share to Sina.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
