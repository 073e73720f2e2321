package com.dratetro.nsml;

import javax.xml.bind.annotation.XmlType;

/**
 * The text of an ap element of an aeset entry; read like paragraph text.
 */
@XmlType(name = "ApContent")
public class ApContent extends TextContent {
}
