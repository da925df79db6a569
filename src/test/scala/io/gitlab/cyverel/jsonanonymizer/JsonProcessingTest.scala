/*
 * Tests JsonProcessing and NullSanitizer on both parsed Json and raw strings. Processors are built
 * from a mode and null-sanitization flag and then applied to input text, which comes back
 * compactly printed. The tests also cover parse failures and show that input is returned untouched
 * when no processor is enabled.
 */
package io.gitlab.cyverel.jsonanonymizer

import io.circe.parser.parse
import org.junit.Assert.*
import org.junit.Test

class JsonProcessingTest {
  import JsonAnonymizerConfigTest.anonymizer

  @Test def nullSanitizationDropsNullsAtEveryDepthOnlyWhenEnabled(): Unit = {
    val input = parse("""{"a": null, "b": {"c": null, "d": [{"e": null, "f": 1}, null]}}""").toOption.get
    // Nulls are removed both as object fields and as array elements, at every depth. Comparing
    // against parse works because process also returns an Either.
    assertEquals(parse("""{"b": {"d": [{"f": 1}]}}"""), NullSanitizer.of(NullSanitization.Enabled).process(input))
    assertEquals(Right(input), NullSanitizer.of(NullSanitization.Disabled).process(input))
  }

  @Test def processesStringsThroughEnabledProcessors(): Unit = {
    val processing = JsonProcessing.of(anonymizer("loose", "a = first3letters"), NullSanitizer.of(NullSanitization.Enabled))
    assertEquals(Right("""{"a":"abc***","b":[1,2]}"""), processing.process("""{ "a" : "abcdef", "b" : [1, null, 2], "c": null }"""))
    assertTrue(processing.process("{oops").left.toOption.get.isInstanceOf[CantParseInputError])
    // processUnsafe returns the error's message text instead of a Left.
    assertEquals("Cannot parse input json", processing.processUnsafe("{oops"))
  }

  @Test def withoutEnabledProcessorsInputIsReturnedUnparsed(): Unit = {
    val processing = JsonProcessing.of(JsonAnonymizer.disabled, NullSanitizer.of(NullSanitization.Disabled))
    // Because neither processor is enabled, the invalid JSON is never parsed and comes back as a
    // Right.
    assertEquals(Right("{oops"), processing.process("{oops"))
  }

  @Test def singleProcessorServesAsJsonProcessing(): Unit = {
    // A JsonAnonymizer is accepted where a JsonProcessing is expected. In strict mode the unlisted
    // field b is redacted.
    val processing: JsonProcessing = anonymizer("strict", "a = keep")
    assertEquals(Right("""{"a":1,"b":"[***]"}"""), processing.process("""{"a": 1, "b": 2}"""))
  }
}
