/*
 * Reads an on/off setting for null handling from config text, ignoring letter case.
 */
package io.gitlab.cyverel.jsonanonymizer

import pureconfig.ConfigReader
import pureconfig.error.KeyNotFound
/*
Enable nulls processing or not
 */
sealed trait NullSanitization extends Product
object NullSanitization {
  case object Enabled  extends NullSanitization
  case object Disabled extends NullSanitization

  /**
   * Each key comes from the object's class name: "Enabled$" is lowercased to "enabled$", and the
   * trailing "$" is stripped to give "enabled".
   */
  val entries: Map[String, NullSanitization] =
    List(Enabled, Disabled)
      .map(x => x.getClass.getSimpleName.toLowerCase.stripSuffix("$") -> x)
      .toMap

  /**
   * Input is lowercased before lookup, so "DISABLED" matches. Any other text fails with
   * KeyNotFound, which lists both keys.
   */
  implicit val pureconfigReader: ConfigReader[NullSanitization] = ConfigReader.fromString(value =>
    entries
      .get(value.toLowerCase)
      .toRight(
        KeyNotFound(value, entries.keySet)
      )
  )
}
