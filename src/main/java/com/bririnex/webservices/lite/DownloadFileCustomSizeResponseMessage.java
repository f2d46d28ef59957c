/*
 * SOAP reply to DownloadFileCustomSize whose body is the file content as one byte array,
 * NIL-styled so the array may be null.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.listings.example/v2/Lite/DownloadFileCustomSizeResponse", name = "DownloadFileCustomSizeResponse", namespace = "https://www.listings.example/v2")
public class DownloadFileCustomSizeResponseMessage {
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public byte[] DownloadFileCustomSizeResult;
}
