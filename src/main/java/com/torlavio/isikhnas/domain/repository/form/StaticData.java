package com.torlavio.isikhnas.domain.repository.form;

import java.util.ArrayList;

/**
 * One row of a static list: a child's tree starts with its parent's tree and a dot. A dropdown
 * shows its name.
 */
public class StaticData {
    private String code;
    private String name;
    private String tree;
    private int level;
    private int type;

    /**
     * The empty choice list of a level whose parent is not picked yet.
     */
    public static ArrayList<StaticData> createBlankData() {
        return new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTree() {
        return tree;
    }

    public void setTree(String tree) {
        this.tree = tree;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return name;
    }
}
