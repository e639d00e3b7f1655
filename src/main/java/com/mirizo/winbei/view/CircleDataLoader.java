/*
 * Keeps the create-circle screen it was built with in a package-visible field and has no behaviour
 * of its own.
 */
package com.mirizo.winbei.view;

/**
 * Held by CreateCircleActivity; nothing in the screen calls it.
 */
class CircleDataLoader {

    final CreateCircleActivity activity;

    CircleDataLoader(CreateCircleActivity activity) {
        this.activity = activity;
    }
}
