package com.netease.comment;

import com.netease.d.json.JsonObjectWrapper;

/**
 * One floor (comment) of a CommentThread. status may be null for an empty floor.
 */
public class OptionalStatus {
    public Status status;

    public OptionalStatus() {
    }

    /**
     * The element is a plain status object, parsed as a reply.
     */
    public OptionalStatus(JsonObjectWrapper json) {
        if (json != null) {
            status = new Status(json, Status.KIND_2);
        }
    }

    /**
     * Floors are equal when their statuses have the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptionalStatus)) {
            return false;
        }
        OptionalStatus other = (OptionalStatus) obj;
        if (status == null || other.status == null || status.statusId == null) {
            return false;
        }
        return status.statusId.equals(other.status.statusId);
    }

    @Override
    public int hashCode() {
        return status != null && status.statusId != null ? status.statusId.hashCode() : 0;
    }
}
