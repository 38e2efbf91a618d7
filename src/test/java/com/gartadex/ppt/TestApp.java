package com.gartadex.ppt;

import com.gartadex.stub.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The app, with the stub server started before the app reads its host settings. */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            StubServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
