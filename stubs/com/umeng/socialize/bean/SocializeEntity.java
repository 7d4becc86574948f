// Stand-in for Umeng share's SocializeEntity: the share entity handed to share listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
