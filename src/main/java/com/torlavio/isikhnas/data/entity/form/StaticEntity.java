package com.torlavio.isikhnas.data.entity.form;

import com.orm.SugarRecord;

/**
 * A stored row of a static list; type is the list's id. Queried by the columns TYPE, LEVEL and
 * TREE.
 */
public class StaticEntity extends SugarRecord {
    private String type;
    private String code;
    private String name;
    private int level;
    private String tree;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTree() {
        return tree;
    }

    public void setTree(String tree) {
        this.tree = tree;
    }
}
