package de.calvito.inews.story;

import com.dratetro.nsml.Nsml;
import com.dratetro.nsml.ObjectFactory;

/**
 * Der Typ eines Feldes.
 */
public enum FieldType {
	/** Inhalt ist eine Zeichenkette; entspricht {@link Nsml.Fields.String} */
	STRING {
		// Each constant returns its own Nsml.Fields subtype, so the returned object has the
		// getId/setId and getValue/setValue methods that NsmlObjectHelper reaches through
		// reflection; Boolean has isValue/setValue(boolean), which NsmlObjectHelper handles apart.
		@Override
		public Nsml.Fields.String createField(ObjectFactory factory) {
			return factory.createNsmlFieldsString();
		}
	},
	/** Inhalt ist ein Boolean; entspricht {@link Nsml.Fields.Boolean} */
	BOOLEAN {
		@Override
		public Nsml.Fields.Boolean createField(ObjectFactory factory) {
			return factory.createNsmlFieldsBoolean();
		}
	},
	/** Inhalt ist ein Datum; entspricht {@link Nsml.Fields.Date} */
	DATE {
		@Override
		public Nsml.Fields.Date createField(ObjectFactory factory) {
			return factory.createNsmlFieldsDate();
		}
	},
	/** Inhalt ist eine Dauer; entspricht {@link Nsml.Fields.Duration} */
	DURATION {
		@Override
		public Nsml.Fields.Duration createField(ObjectFactory factory) {
			return factory.createNsmlFieldsDuration();
		}
	}
	/**
	 * A new constant needs a matching createField and an instanceof branch in Story.getFieldType,
	 * or fields of that type are reported with a null type.
	 */
	;
	
	/** erzeugt das passende Feldobjekt für den Feldtyp.
	 *  
	 *  @param factory Eine Instanz der {@link ObjectFactory}, welche zur Erzeugung benutzt wird.
	 */
	abstract public Object createField(ObjectFactory factory);
}
