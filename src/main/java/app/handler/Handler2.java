package app.handler;

import app.model2.Config;
import app.model2.Message2;

public interface Handler2 {
    void handle(Config c, Message2 m);
}
