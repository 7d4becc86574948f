/*
 * A visit-log entry: the visiting user's id, the time and a read flag, which starts false in the
 * two-argument constructor.
 */
package com.lorvitor.love.entity;

import java.util.Date;

public class VisitRecord {
    public long userId;

    public boolean hasRead;

    public Date time;

    public VisitRecord() {
    }

    public VisitRecord(long userId, Date time) {
        this.userId = userId;
        this.hasRead = false;
        this.time = time;
    }
}
