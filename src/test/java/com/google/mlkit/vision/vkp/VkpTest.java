/*
 * Robolectric tests of the vkp label types, fed by stub inputs: options equality, hashing and
 * printing over all three values, labels built from oo responses, and a passing and a failing
 * status.
 */
package com.google.mlkit.vision.vkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import b.c.a.c.g.i.oo;
import b.c.b.a.a_2;
import b.c.b.a.b.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VkpTest {

    @Test
    public void labelerOptionsHoldAndCompareTheirValues() {
        VkpImageLabelerOptions options = VkpImageLabelerOptions.a(0.5f, 3, null);
        assertEquals(0.5f, options.b(), 0f);
        assertEquals(3, options.c());
        assertEquals(VkpImageLabelerOptions.a(0.5f, 3, null), options);
        assertEquals(VkpImageLabelerOptions.a(0.5f, 3, null).hashCode(), options.hashCode());
        // Only the result count differs here, so equality must cover it too.
        assertNotEquals(VkpImageLabelerOptions.a(0.5f, 4, null), options);
        b_2 model = new b_2();
        // assertSame: the model must come back as the same object, not a copy.
        assertSame(model, VkpImageLabelerOptions.a(0.5f, 3, model).d());
        assertNotEquals(VkpImageLabelerOptions.a(0.5f, 3, model), options);
        assertEquals("VkpImageLabelerOptions{confidenceThreshold=0.5, maxResultCount=3, customClassifierLocalModel=null}", options.toString());
    }

    @Test
    public void labelTextFallsBackToTheName() {
        // An empty display name must give the name as text; the next label, with "Dog", keeps its
        // display name.
        assertEquals("dog", h.e(new oo("dog", "", 2, 0.9f)).d());
        h label = h.e(new oo("dog", "Dog", 2, 0.9f));
        assertEquals("Dog", label.d());
        assertEquals("dog", label.a());
        assertEquals(2, label.b());
        assertEquals(0.9f, label.c(), 0f);
    }

    @Test
    public void statusReportsSuccessOrRethrowsItsError() {
        l.e().d();
        assertTrue(l.e().c());
        a_2 error = new a_2("failed");
        l failed = l.f(error);
        assertFalse(failed.c());
        // fail() throws an AssertionError, which the catch of Exception below lets through, so a
        // d() that returns normally fails the test.
        try {
            failed.d();
            fail();
        } catch (Exception thrown) {
            // The very a_2 that was stored must come out, not a wrapper.
            assertSame(error, thrown);
        }
        k result = k.f(failed);
        assertSame(failed, result.c());
        assertTrue(result.a().isEmpty());
        assertTrue(result.b().isEmpty());
    }
}
