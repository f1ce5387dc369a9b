package miteren.launch;

/**
 * A library download from the version json; a negative size means unknown.
 */
class DownloadInfo {
    public String url;
    public byte[] sha1;
    public long size = -1;
}
