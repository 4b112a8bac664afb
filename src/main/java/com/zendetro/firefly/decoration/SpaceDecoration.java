package com.zendetro.firefly.decoration;

/**
 * Gaps of space dp in a grid of n columns; same as util.SpaceDecoration.
 */
public class SpaceDecoration extends com.zendetro.firefly.util.SpaceDecoration {

    public SpaceDecoration(int space, int n) {
        super(space, n);
    }
}
