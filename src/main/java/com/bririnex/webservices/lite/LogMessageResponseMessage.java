/*
 * Empty response for LogMessage, matching the void LogMessage operation.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Message;

@Message(action = "https://www.bririnex.com/v2/Lite/LogMessageResponse", name = "LogMessageResponse", namespace = "https://www.bririnex.com/v2")
public class LogMessageResponseMessage {
}
