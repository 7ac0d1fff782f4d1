/*
 * Mutable record of one saved map: identifiers, a backup checksum, a creation time and two URLs,
 * all kept as raw strings, plus a nested SweepMap object, a display name, an extra string and a
 * favourite flag. Getters and setters pass values straight through without parsing or validation,
 * and toString gives a one-line text dump of every field.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class MapManagerBean {
    private String machineMapId;
    private String sn;
    private String backupMd5;
    private String createTime;
    private String url;
    private String cleanRecordUrl;
    /**
     * Held by reference: the getter returns the same SweepMap object the setter stored, so edits
     * to it are shared.
     */
    private SweepMap sweeping;
    private String machineMapName;
    private String extend;
    /**
     * An int rather than a boolean; any value is accepted, and an unset bean reports 0.
     */
    private int isFavored;

    public String getBackupMd5() {
        return backupMd5;
    }

    public String getCleanRecordUrl() {
        return cleanRecordUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExtend() {
        return extend;
    }

    public int getIsFavored() {
        return isFavored;
    }

    public String getMachineMapId() {
        return machineMapId;
    }

    public String getMachineMapName() {
        return machineMapName;
    }

    public String getSn() {
        return sn;
    }

    public SweepMap getSweeping() {
        return sweeping;
    }

    public String getUrl() {
        return url;
    }

    public void setBackupMd5(String backupMd5) {
        this.backupMd5 = backupMd5;
    }

    public void setCleanRecordUrl(String cleanRecordUrl) {
        this.cleanRecordUrl = cleanRecordUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIsFavored(int isFavored) {
        this.isFavored = isFavored;
    }

    public void setMachineMapId(String machineMapId) {
        this.machineMapId = machineMapId;
    }

    public void setMachineMapName(String machineMapName) {
        this.machineMapName = machineMapName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSweeping(SweepMap sweeping) {
        this.sweeping = sweeping;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while sweeping and isFavored are not.
        // sweeping is rendered by its own toString, and a null field prints as the word null.
        return "MapManagerBean{" +
                "machineMapId='" + machineMapId + '\'' +
                ", sn='" + sn + '\'' +
                ", backupMd5='" + backupMd5 + '\'' +
                ", createTime='" + createTime + '\'' +
                ", url='" + url + '\'' +
                ", cleanRecordUrl='" + cleanRecordUrl + '\'' +
                ", sweeping=" + sweeping +
                ", machineMapName='" + machineMapName + '\'' +
                ", extend='" + extend + '\'' +
                ", isFavored=" + isFavored +
                '}';
    }
}
