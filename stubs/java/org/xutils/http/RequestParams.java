/*
 * Stand-in for the unserved xUtils3 library (org.xutils): what a download request needs, the URI,
 * the file to save into and whether a partial file is resumed.
 */
package org.xutils.http;

public class RequestParams {

    private final String uri;
    private String saveFilePath;
    /**
     * False by default here; xUtils3 defaults it to true.
     */
    private boolean autoResume;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }
}
