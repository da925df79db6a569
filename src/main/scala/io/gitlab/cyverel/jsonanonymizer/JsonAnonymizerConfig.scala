package io.gitlab.cyverel.jsonanonymizer

import com.typesafe.config.Config
import pureconfig.{ConfigReader, ConfigSource}

/** Json Anonymizer configuration
  * @param anonymizationMode
  *   anonymization mode see [[io.gitlab.cyverel.jsonanonymizer.AnonymizerMode]]
  * @param anonymizationData
  *   data containing -> json-path/replacement data (fixed value used on every field match the json-path)
  */
case class JsonAnonymizerConfig(
    anonymizationData: Config,
    anonymizationMode: AnonymizerMode
)

object JsonAnonymizerConfig {
  // the "null-sanitization" key is read but not kept
  @SuppressWarnings(Array("org.wartremover.warts.Null"))
  implicit final val pureconfigReader: ConfigReader[JsonAnonymizerConfig] = {
    // A missing null-sanitization key is accepted. A present one must still parse as
    // NullSanitization, or the whole load fails even though the value is then dropped.
    ConfigReader.forProduct3[JsonAnonymizerConfig, Config, AnonymizerMode, Option[NullSanitization]](
      "anonymization-data",
      "anonymization-mode",
      "null-sanitization"
    )((data: Config, mode: AnonymizerMode, _: Option[NullSanitization]) => new JsonAnonymizerConfig(data, mode))
  }

  def load(cfg: ConfigSource): pureconfig.ConfigReader.Result[JsonAnonymizerConfig] = cfg.load[JsonAnonymizerConfig]
  def load(cfg: Config): pureconfig.ConfigReader.Result[JsonAnonymizerConfig] = load(ConfigSource.fromConfig(cfg))
  /**
   * This reads pureconfig's default source, application.conf layered over reference.conf.
   */
  def load(): pureconfig.ConfigReader.Result[JsonAnonymizerConfig] = load(ConfigSource.default)
}
