// Stand-in for Umeng update's UpdateResponse: details of an offered update (none is offered here).
package com.umeng.update;

public class UpdateResponse {
}
