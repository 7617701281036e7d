package com.pingan.gamecenter.request.wanlitong;

/**
 * Used only as a type tag; implementing it adds no members.
 */
public interface WanLiTongMarker {
    // It's marker interface, no method defined.
}
