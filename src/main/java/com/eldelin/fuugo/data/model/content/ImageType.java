package com.eldelin.fuugo.data.model.content;

/**
 * Image kinds of a content item, keys of its "images" JSON object in lower case.
 */
public enum ImageType {
    THUMBNAIL, IMAGE
}
