package io.gitlab.cyverel.jsonanonymizer

import pureconfig.ConfigReader
import pureconfig.error.KeyNotFound

/** Anonymization mode, read from config by its lower-case name
  */
@SuppressWarnings(Array("org.wartremover.warts.Serializable"))
sealed trait AnonymizerMode extends Product

/**
 * Single shared instance with no fields, so it can be matched directly.
 */
case object Strict extends AnonymizerMode

/**
 * Single shared instance with no fields, so it can be matched directly.
 */
case object Loose extends AnonymizerMode

object AnonymizerMode {

  /** All configured entries, this map can be use to iterate over all options or get object by name
    */
  val entries: Map[String, AnonymizerMode] =
    // The key is the lower-cased class simple name minus a trailing $, so an object class Strict$
    // maps to "strict".
    List[AnonymizerMode](Strict, Loose).map(x => x.getClass.getSimpleName.toLowerCase.stripSuffix("$") -> x).toMap

  implicit val pureconfigReader: ConfigReader[AnonymizerMode] =
    ConfigReader.fromString[AnonymizerMode] { value =>
      // The input is lower-cased before lookup, so matching ignores case. Unknown names fail
      // with KeyNotFound listing the valid keys.
      entries.get(value.toLowerCase()).toRight(KeyNotFound(value, entries.keySet))
    }
}
