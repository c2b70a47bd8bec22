package com.eldelin.fuugo.data.model.content;

/**
 * Kind of a catalogue entry, the "type" of its JSON object. Playable entries are LIVESTREAM and
 * CLIP; the others lead to the screen of the same name.
 */
public enum ContentType {
    LIVESTREAM, CLIP, CATALOG, EPISODIC, SECTION, PICKER
}
