/*
 * Stores a whole Program as one text column, so changing Program's fields changes what old rows
 * deserialize into, and keys missing from them come back null or 0.
 */
package com.app.newiptv.bean.greendao;

/**
 * A favourite live channel as stored in the database: the channel id as key and the channel's
 * Program as Gson text.
 */
public class ProgramDB {
    /**
     * Boxed, so it can be null until a value is set.
     */
    private Long id;
    private String programContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgramContent() {
        return programContent;
    }

    public void setProgramContent(String programContent) {
        this.programContent = programContent;
    }

    @Override
    public String toString() {
        return "ProgramDB{" + "id=" + id + ", programContent='" + programContent + '\'' + '}';
    }
}
