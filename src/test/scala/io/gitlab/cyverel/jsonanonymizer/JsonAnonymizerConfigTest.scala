/*
 * Tests how JsonAnonymizerConfig.load reads HOCON text into a mode and a raw data subtree, and
 * that it fails on bad values. The companion's helpers build configs and anonymizers from inline
 * HOCON for the other test classes.
 */
package io.gitlab.cyverel.jsonanonymizer

import com.typesafe.config.ConfigFactory
import org.junit.Assert.*
import org.junit.Test

class JsonAnonymizerConfigTest {
  import JsonAnonymizerConfigTest.*

  @Test def readsModeInAnyCaseAndData(): Unit = {
    // The upper-case "STRICT" must still map to Strict, while the other tests write modes in lower
    // case.
    val config = load("anonymization-mode = STRICT\nanonymization-data { user.name = keep }").toOption.get
    assertEquals(Strict, config.anonymizationMode)
    assertEquals("keep", config.anonymizationData.getString("user.name"))
  }

  @Test def failsOnUnknownModeOrNullSanitization(): Unit = {
    val unknownMode = load("anonymization-mode = medium\nanonymization-data {}")
    assertTrue(unknownMode.left.toOption.get.prettyPrint().contains("medium"))
    // Mode and data are valid here, so the expected failure comes only from the unrecognized
    // null-sanitization value.
    assertTrue(load("anonymization-mode = loose\nanonymization-data {}\nnull-sanitization = maybe").isLeft)
  }
}

object JsonAnonymizerConfigTest {
  def load(hocon: String): pureconfig.ConfigReader.Result[JsonAnonymizerConfig] =
    JsonAnonymizerConfig.load(ConfigFactory.parseString(hocon))

  /**
   * The helper calls toOption.get, so an invalid mode or data string throws here rather than
   * returning a failure.
   */
  def anonymizer(mode: String, data: String): JsonAnonymizer =
    JsonAnonymizer.enabled(load(s"anonymization-mode = $mode\nanonymization-data { $data }").toOption.get)
}
