package com.liulishuo.filedownloader.model;

/** Stand-in for FileDownloader's request header type: only named in a download signature. */
public class FileDownloadHeader {
}
