package com.pingan.jkframe.request;

/** A Response subtype in Response's package, found by its _TYPE label. */
public class ScoreResponse implements Response {
    public int score;
}
