/*
 * One row per series, with the watched episodes kept as one string: for example "1,3,4" means
 * episodes 1, 3 and 4. Adding an episode therefore means reading, appending to and writing back
 * the whole string.
 */
package com.app.newiptv.bean.greendao;

/**
 * The watched episodes of one series as stored in the database: sitcomId is the series' vod id,
 * indexSitcom the 1-based episode numbers joined with ",". id is the row key, null before the
 * first save.
 */
public class SitcomListGen {
    private Long id;
    /**
     * An int, so the series vod id must fit in an int.
     */
    private int sitcomId;
    private String indexSitcom;

    public SitcomListGen(Long id, int sitcomId, String indexSitcom) {
        this.id = id;
        this.sitcomId = sitcomId;
        this.indexSitcom = indexSitcom;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSitcomId() {
        return sitcomId;
    }

    public void setSitcomId(int sitcomId) {
        this.sitcomId = sitcomId;
    }

    public String getIndexSitcom() {
        return indexSitcom;
    }

    public void setIndexSitcom(String indexSitcom) {
        this.indexSitcom = indexSitcom;
    }
}
