/*
 * SOAP reply to DownloadThumbnailData carrying the thumbnail as one byte array body part,
 * NIL-styled so it may be null.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.listings.example/v2/Lite/DownloadThumbnailDataResponse", name = "DownloadThumbnailDataResponse", namespace = "https://www.listings.example/v2")
public class DownloadThumbnailDataResponseMessage {
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public byte[] DownloadThumbnailDataResult;
}
