package com.eldelin.fuugo.video.source;

/**
 * Why an address was resolved.
 */
public enum ResolveFlags {
    SEEK
}
