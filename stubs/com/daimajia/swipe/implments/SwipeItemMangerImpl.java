// Working replacement for the swipe library's row manager (not served by any registry): it keeps
// which rows are open across view recycling and, in Single mode, closes the others when one opens.
package com.daimajia.swipe.implments;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemMangerImpl {

    public enum Mode {
        Single, Multiple
    }

    private Mode mode = Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> layouts = new HashSet<>();

    public void setMode(Mode mode) {
        this.mode = mode;
        for (SwipeLayout layout : layouts) {
            layout.close();
        }
    }

    public void bind(SwipeLayout layout, final int position) {
        layouts.add(layout);
        layout.setSwipeListener(null);
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
        layout.setSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout opened) {
                if (mode == Mode.Single) {
                    for (SwipeLayout other : layouts) {
                        if (other != opened) {
                            other.close();
                        }
                    }
                    openPositions.clear();
                }
                openPositions.add(position);
            }

            @Override
            public void onClose(SwipeLayout closed) {
                openPositions.remove(position);
            }
        });
    }
}
