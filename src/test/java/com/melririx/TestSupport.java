package com.melririx;

import static org.junit.Assert.assertTrue;

import com.melririx.player.core.persistence.ComponentSerializer;

import app.model.ModelNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's threads, and a model written as the app saves it and read back. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Waits until the condition holds, for at most a minute (a slow machine's threads and network). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The model as the app's settings file holds it. */
    public static String save(ModelNode model) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ComponentSerializer().write(model, out);
        return out.toString("UTF-8");
    }

    public static ModelNode load(String xml, Class type) throws Exception {
        return new ComponentSerializer().read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), type);
    }

    public static ModelNode roundTrip(ModelNode model, Class type) throws Exception {
        return load(save(model), type);
    }
}
