// Stand-in for net.minecraft.nbt.ListTag, not the real class.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() { this(new ArrayList<>()); }
    ListTag(List<Tag> list) { this.list = list; }

    @Override public byte getId() { return TAG_LIST; }
    public int getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    /**
     * Accepts any tag type, so lists can mix types; the game's list rejects an element whose type
     * differs from the list's.
     */
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    public CompoundTag getCompound(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof ListTag l ? l : new ListTag(); }
    public int getInt(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof IntTag t ? t.getAsInt() : 0; }
    public String getString(int i) { return i >= 0 && i < list.size() ? list.get(i).getAsString() : ""; }
    @Override public ListTag copy() { List<Tag> l = new ArrayList<>(); list.forEach(t -> l.add(t.copy())); return new ListTag(l); }
    @Override public String toString() { return list.toString(); }
}
