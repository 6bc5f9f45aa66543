// Stand-in for Fabric API's Screens: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {
    }

    /**
     * The screen's widgets, in creation order: a live view of its children. Adding a widget makes
     * it a child of the screen, drawn and clicked like the screen's own.
     */
    public static List<class_339> getButtons(class_437 screen) {
        List<class_364> children = screen.children();
        return new AbstractList<>() {
            /** The index in the children of the i-th widget, or the children's size past the end. */
            private int childIndex(int i) {
                for (int c = 0; c < children.size(); c++) {
                    if (children.get(c) instanceof class_339 && i-- == 0) return c;
                }
                return children.size();
            }

            @Override
            public class_339 get(int i) {
                Objects.checkIndex(i, size());
                return (class_339) children.get(childIndex(i));
            }

            @Override
            public int size() {
                int n = 0;
                for (class_364 c : children) if (c instanceof class_339) n++;
                return n;
            }

            @Override
            public class_339 set(int i, class_339 widget) {
                Objects.checkIndex(i, size());
                return (class_339) children.set(childIndex(i), widget);
            }

            @Override
            public void add(int i, class_339 widget) {
                if (i < 0 || i > size()) throw new IndexOutOfBoundsException(i);
                children.add(childIndex(i), widget);
            }

            @Override
            public class_339 remove(int i) {
                Objects.checkIndex(i, size());
                return (class_339) children.remove(childIndex(i));
            }
        };
    }
}
