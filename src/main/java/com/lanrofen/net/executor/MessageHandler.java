package com.lanrofen.net.executor;

import com.lanrofen.net.ParsedMessage;

public interface MessageHandler {
    void handleMessage(ParsedMessage parsedmessage);
}
