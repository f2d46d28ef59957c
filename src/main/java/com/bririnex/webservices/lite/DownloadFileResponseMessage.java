/*
 * SOAP reply to DownloadFile holding the file content as a single NIL-styled byte array in the
 * body.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.listings.example/v2/Lite/DownloadFileResponse", name = "DownloadFileResponse", namespace = "https://www.listings.example/v2")
public class DownloadFileResponseMessage {
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public byte[] DownloadFileResult;
}
