// Stand-in for com.yyxu.download.services.DownloadData (yyxu download service): one downloaded song as the songs table stores it.
package com.yyxu.download.services;

public class DownloadData {
    public String FileName;
    public String FileAuthor;
    public String FileURL;
    public String FileSongId;
    public String FileLogo;
    public String isLocal;
    public String localPath;
    public String isRingtone;
}
