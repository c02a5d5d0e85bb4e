/*
 * Read-only time slot with a cost per second; with no setters, it is filled only by field-level
 * code, and nothing checks that the start precedes the end.
 */
package com.ixdarel.vsplayer.model;

public class DeviceCostDetailsVO {
    private Short timeSlotStart;
    private Short timeSlotEnd;
    private Integer costPerSec;

    public Short getTimeSlotStart() { return timeSlotStart; }

    public Short getTimeSlotEnd() {
        return timeSlotEnd;
    }

    public Integer getCostPerSec() {
        return costPerSec;
    }
}
