package com.dratetro.nsml;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "head",
    "projects",
    "form",
    "fields",
    "body",
    "aeset",
    "fieldAtts",
    "aesetAtts"
})
@XmlRootElement(name = "nsml")
public class Nsml {

    // Child element fields are written in propOrder sequence. Any field left null is simply
    // omitted.
    protected Head head;
    protected Projects projects;
    protected Form form;
    protected Fields fields;
    protected Body body;
    protected Aeset aeset;
    // The Java field name differs from the element name, so the mapping relies on this annotation.
    @XmlElement(name = "field-atts")
    protected FieldAtts fieldAtts;
    // As with fieldAtts, the element name comes from this annotation.
    @XmlElement(name = "aeset-atts")
    protected AesetAtts aesetAtts;
    // The value is read back through getVersion, which substitutes "3.1" when the attribute was
    // absent from the input.
    @XmlAttribute(name = "version", required = true)
    protected java.lang.String version;

    /**
     * Gets the value of the head property.
     * 
     * @return
     *     possible object is
     *     {@link Head }
     *     
     */
    public Head getHead() {
        return head;
    }

    /**
     * Sets the value of the head property.
     * 
     * @param value
     *     allowed object is
     *     {@link Head }
     *     
     */
    public void setHead(Head value) {
        this.head = value;
    }

    /**
     * Gets the value of the projects property.
     * 
     * @return
     *     possible object is
     *     {@link Projects }
     *     
     */
    public Projects getProjects() {
        return projects;
    }

    /**
     * Sets the value of the projects property.
     * 
     * @param value
     *     allowed object is
     *     {@link Projects }
     *     
     */
    public void setProjects(Projects value) {
        this.projects = value;
    }

    /**
     * Gets the value of the form property.
     * 
     * @return
     *     possible object is
     *     {@link Form }
     *     
     */
    public Form getForm() {
        return form;
    }

    /**
     * Sets the value of the form property.
     * 
     * @param value
     *     allowed object is
     *     {@link Form }
     *     
     */
    public void setForm(Form value) {
        this.form = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * @return
     *     possible object is
     *     {@link Fields }
     *     
     */
    public Fields getFields() {
        return fields;
    }

    /**
     * Sets the value of the fields property.
     * 
     * @param value
     *     allowed object is
     *     {@link Fields }
     *     
     */
    public void setFields(Fields value) {
        this.fields = value;
    }

    /**
     * Gets the value of the body property.
     * 
     * @return
     *     possible object is
     *     {@link Body }
     *     
     */
    public Body getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link Body }
     *     
     */
    public void setBody(Body value) {
        this.body = value;
    }

    /**
     * Gets the value of the aeset property.
     * 
     * @return
     *     possible object is
     *     {@link Aeset }
     *     
     */
    public Aeset getAeset() {
        return aeset;
    }

    /**
     * Sets the value of the aeset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Aeset }
     *     
     */
    public void setAeset(Aeset value) {
        this.aeset = value;
    }

    /**
     * Gets the value of the fieldAtts property.
     * 
     * @return
     *     possible object is
     *     {@link FieldAtts }
     *     
     */
    public FieldAtts getFieldAtts() {
        return fieldAtts;
    }

    /**
     * Sets the value of the fieldAtts property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldAtts }
     *     
     */
    public void setFieldAtts(FieldAtts value) {
        this.fieldAtts = value;
    }

    /**
     * Gets the value of the aesetAtts property.
     * 
     * @return
     *     possible object is
     *     {@link AesetAtts }
     *     
     */
    public AesetAtts getAesetAtts() {
        return aesetAtts;
    }

    /**
     * Sets the value of the aesetAtts property.
     * 
     * @param value
     *     allowed object is
     *     {@link AesetAtts }
     *     
     */
    public void setAesetAtts(AesetAtts value) {
        this.aesetAtts = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getVersion() {
        // The default is only returned and never stored. An Nsml built in code without setVersion
        // still marshals with no version attribute, even though the attribute is declared
        // required, while getVersion reports "3.1".
        if (version == null) {
            return "3.1";
        } else {
            return version;
        }
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setVersion(java.lang.String value) {
        this.version = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ae"
    })
    public static class Aeset {

        // Each Ae is one entry of the set. The list is created lazily by getAe.
        protected java.util.List<Nsml.Aeset.Ae> ae;
        @XmlAttribute(name = "font")
        protected java.lang.String font;
        @XmlAttribute(name = "family")
        protected Short family;
        @XmlAttribute(name = "pitch")
        protected Short pitch;

        /**
         * Gets the value of the ae property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the ae property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAe().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Nsml.Aeset.Ae }
         * 
         * 
         */
        public java.util.List<Nsml.Aeset.Ae> getAe() {
            // List getters never return null. The first call creates an empty list, so an object
            // that is only read still marshals no elements for it.
            if (ae == null) {
                ae = new ArrayList<Nsml.Aeset.Ae>();
            }
            return this.ae;
        }

        /**
         * Gets the value of the font property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getFont() {
            // A missing font reads as "" and is not stored, so it is not written back.
            if (font == null) {
                return "";
            } else {
                return font;
            }
        }

        /**
         * Sets the value of the font property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setFont(java.lang.String value) {
            this.font = value;
        }

        /**
         * Gets the value of the family property.
         * 
         */
        public short getFamily() {
            if (family == null) {
                return ((short) 0);
            } else {
                return family;
            }
        }

        /**
         * Sets the value of the family property.
         * 
         */
        public void setFamily(Short value) {
            this.family = value;
        }

        /**
         * Gets the value of the pitch property.
         * 
         */
        public short getPitch() {
            if (pitch == null) {
                return ((short) 0);
            } else {
                return pitch;
            }
        }

        /**
         * Sets the value of the pitch property.
         * 
         */
        public void setPitch(Short value) {
            this.pitch = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "hidden",
            "mcOrAp"
        })
        public static class Ae {

            // Written before the mc and ap children because of propOrder.
            protected java.lang.String hidden;
            // Each element's Java class picks its name: Mc objects are written as "mc" and
            // ApContent objects as "ap". The list order is kept as the document order.
            @XmlElements({
                @XmlElement(name = "mc", type = Nsml.Aeset.Ae.Mc.class),
                @XmlElement(name = "ap", type = ApContent.class)
            })
            protected java.util.List<Object> mcOrAp;
            // Primitive short holds the full unsignedByte range 0..255, which a Java byte could
            // not. An Ae created in code and never given an id marshals id="0".
            @XmlAttribute(name = "id", required = true)
            @XmlSchemaType(name = "unsignedByte")
            protected short id;
            @XmlAttribute(name = "version")
            protected java.lang.String version;
            @XmlAttribute(name = "type")
            protected java.lang.String type;
            // BigInteger is used because unsignedLong reaches 2^64-1, which is beyond
            // Long.MAX_VALUE.
            @XmlAttribute(name = "runs")
            @XmlSchemaType(name = "unsignedLong")
            protected BigInteger runs;
            @XmlAttribute(name = "font")
            protected java.lang.String font;
            @XmlAttribute(name = "family")
            protected Short family;
            @XmlAttribute(name = "pitch")
            protected Short pitch;

            /**
             * Gets the value of the hidden property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getHidden() {
                return hidden;
            }

            /**
             * Sets the value of the hidden property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setHidden(java.lang.String value) {
                this.hidden = value;
            }

            /**
             * Gets the value of the mcOrAp property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the mcOrAp property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getMcOrAp().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Nsml.Aeset.Ae.Mc }
             * {@link ApContent }
             * 
             * 
             */
            public java.util.List<Object> getMcOrAp() {
                if (mcOrAp == null) {
                    mcOrAp = new ArrayList<Object>();
                }
                return this.mcOrAp;
            }

            /**
             * Gets the value of the id property.
             * 
             */
            public short getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             */
            public void setId(short value) {
                this.id = value;
            }

            /**
             * Gets the value of the version property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getVersion() {
                return version;
            }

            /**
             * Sets the value of the version property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setVersion(java.lang.String value) {
                this.version = value;
            }

            /**
             * Gets the value of the type property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getType() {
                // A missing type reads as "G" and is not stored.
                if (type == null) {
                    return "G";
                } else {
                    return type;
                }
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setType(java.lang.String value) {
                this.type = value;
            }

            /**
             * Gets the value of the runs property.
             * 
             * @return
             *     possible object is
             *     {@link BigInteger }
             *     
             */
            public BigInteger getRuns() {
                // When the attribute is absent, a fresh BigInteger zero is returned on each call
                // and the field stays null, so nothing is written for runs.
                if (runs == null) {
                    return new BigInteger("0");
                } else {
                    return runs;
                }
            }

            /**
             * Sets the value of the runs property.
             * 
             * @param value
             *     allowed object is
             *     {@link BigInteger }
             *     
             */
            public void setRuns(BigInteger value) {
                this.runs = value;
            }

            /**
             * Gets the value of the font property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getFont() {
                if (font == null) {
                    return "";
                } else {
                    return font;
                }
            }

            /**
             * Sets the value of the font property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setFont(java.lang.String value) {
                this.font = value;
            }

            /**
             * Gets the value of the family property.
             * 
             */
            public short getFamily() {
                if (family == null) {
                    return ((short) 0);
                } else {
                    return family;
                }
            }

            /**
             * Sets the value of the family property.
             * 
             */
            public void setFamily(Short value) {
                this.family = value;
            }

            /**
             * Gets the value of the pitch property.
             * 
             */
            public short getPitch() {
                if (pitch == null) {
                    return ((short) 0);
                } else {
                    return pitch;
                }
            }

            /**
             * Sets the value of the pitch property.
             * 
             */
            public void setPitch(Short value) {
                this.pitch = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "ap"
            })
            public static class Mc {

                // Holds the ap children of one mc element, in document order.
                protected java.util.List<ApContent> ap;
                @XmlAttribute(name = "error")
                protected java.lang.Boolean error;
                @XmlAttribute(name = "idref")
                @XmlSchemaType(name = "anySimpleType")
                protected java.lang.String idref;
                @XmlAttribute(name = "flags")
                protected java.lang.String flags;
                // Long is used for unsignedInt because values up to 4294967295 do not fit in an
                // int.
                @XmlAttribute(name = "runs")
                @XmlSchemaType(name = "unsignedInt")
                protected Long runs;
                // Short holds unsignedByte values 0..255. getStatus returns 0 when the attribute
                // is absent.
                @XmlAttribute(name = "status")
                @XmlSchemaType(name = "unsignedByte")
                protected Short status;
                @XmlAttribute(name = "font")
                protected java.lang.String font;
                @XmlAttribute(name = "family")
                protected Short family;
                @XmlAttribute(name = "pitch")
                protected Short pitch;

                /**
                 * Gets the value of the ap property.
                 * 
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the ap property.
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getAp().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link ApContent }
                 * 
                 * 
                 */
                public java.util.List<ApContent> getAp() {
                    if (ap == null) {
                        ap = new ArrayList<ApContent>();
                    }
                    return this.ap;
                }

                /**
                 * Gets the value of the error property.
                 * 
                 */
                public boolean isError() {
                    // Absent reads as false and is not stored.
                    if (error == null) {
                        return false;
                    } else {
                        return error;
                    }
                }

                /**
                 * Sets the value of the error property.
                 * 
                 */
                public void setError(java.lang.Boolean value) {
                    this.error = value;
                }

                /**
                 * Gets the value of the idref property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getIdref() {
                    return idref;
                }

                /**
                 * Sets the value of the idref property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setIdref(java.lang.String value) {
                    this.idref = value;
                }

                /**
                 * Gets the value of the flags property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getFlags() {
                    return flags;
                }

                /**
                 * Sets the value of the flags property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setFlags(java.lang.String value) {
                    this.flags = value;
                }

                /**
                 * Gets the value of the runs property.
                 * 
                 */
                public long getRuns() {
                    if (runs == null) {
                        return  0L;
                    } else {
                        return runs;
                    }
                }

                /**
                 * Sets the value of the runs property.
                 * 
                 */
                public void setRuns(Long value) {
                    this.runs = value;
                }

                /**
                 * Gets the value of the status property.
                 * 
                 */
                public short getStatus() {
                    if (status == null) {
                        return ((short) 0);
                    } else {
                        return status;
                    }
                }

                /**
                 * Sets the value of the status property.
                 * 
                 */
                public void setStatus(Short value) {
                    this.status = value;
                }

                /**
                 * Gets the value of the font property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getFont() {
                    if (font == null) {
                        return "";
                    } else {
                        return font;
                    }
                }

                /**
                 * Sets the value of the font property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setFont(java.lang.String value) {
                    this.font = value;
                }

                /**
                 * Gets the value of the family property.
                 * 
                 */
                public short getFamily() {
                    if (family == null) {
                        return ((short) 0);
                    } else {
                        return family;
                    }
                }

                /**
                 * Sets the value of the family property.
                 * 
                 */
                public void setFamily(Short value) {
                    this.family = value;
                }

                /**
                 * Gets the value of the pitch property.
                 * 
                 */
                public short getPitch() {
                    if (pitch == null) {
                        return ((short) 0);
                    } else {
                        return pitch;
                    }
                }

                /**
                 * Sets the value of the pitch property.
                 * 
                 */
                public void setPitch(Short value) {
                    this.pitch = value;
                }

            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attachment"
    })
    public static class AesetAtts {

        // Created lazily by getAttachment. The order of the list is the element order.
        protected java.util.List<AttachmentType> attachment;

        /**
         * Gets the value of the attachment property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the attachment property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAttachment().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AttachmentType }
         * 
         * 
         */
        public java.util.List<AttachmentType> getAttachment() {
            if (attachment == null) {
                attachment = new ArrayList<AttachmentType>();
            }
            return this.attachment;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "p"
    })
    public static class Body {

        // One entry per paragraph, in document order.
        protected java.util.List<Nsml.Body.P> p;
        // NormalizedStringAdapter turns tabs, CR and LF into spaces on unmarshal but does not trim
        // them.
        @XmlAttribute(name = "tabs")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected java.lang.String tabs;
        // unsignedShort is 0..65535, beyond a Java short, hence Integer. Unlike pindent and its
        // neighbours, getScript has no default and may return null.
        @XmlAttribute(name = "script")
        @XmlSchemaType(name = "unsignedShort")
        protected Integer script;
        // getWidth has no default and may return null when the attribute is absent.
        @XmlAttribute(name = "width")
        @XmlSchemaType(name = "unsignedShort")
        protected Integer width;
        @XmlAttribute(name = "pindent")
        @XmlSchemaType(name = "unsignedShort")
        protected Integer pindent;
        @XmlAttribute(name = "rindent")
        @XmlSchemaType(name = "unsignedShort")
        protected Integer rindent;
        @XmlAttribute(name = "findent")
        @XmlSchemaType(name = "unsignedShort")
        protected Integer findent;
        @XmlAttribute(name = "font")
        protected java.lang.String font;
        @XmlAttribute(name = "family")
        protected Short family;
        @XmlAttribute(name = "pitch")
        protected Short pitch;

        /**
         * Gets the value of the p property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the p property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getP().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Nsml.Body.P }
         * 
         * 
         */
        public java.util.List<Nsml.Body.P> getP() {
            if (p == null) {
                p = new ArrayList<Nsml.Body.P>();
            }
            return this.p;
        }

        /**
         * Gets the value of the tabs property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getTabs() {
            // When the attribute is absent, "24" is returned without being stored, so no tabs
            // attribute is written unless one was set.
            if (tabs == null) {
                return "24";
            } else {
                return tabs;
            }
        }

        /**
         * Sets the value of the tabs property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setTabs(java.lang.String value) {
            this.tabs = value;
        }

        /**
         * Gets the value of the script property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getScript() {
            return script;
        }

        /**
         * Sets the value of the script property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setScript(Integer value) {
            this.script = value;
        }

        /**
         * Gets the value of the width property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getWidth() {
            return width;
        }

        /**
         * Sets the value of the width property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setWidth(Integer value) {
            this.width = value;
        }

        /**
         * Gets the value of the pindent property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public int getPindent() {
            // A missing pindent reads as 0, so 0 and absent cannot be told apart through this
            // getter.
            if (pindent == null) {
                return  0;
            } else {
                return pindent;
            }
        }

        /**
         * Sets the value of the pindent property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setPindent(Integer value) {
            this.pindent = value;
        }

        /**
         * Gets the value of the rindent property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public int getRindent() {
            if (rindent == null) {
                return  0;
            } else {
                return rindent;
            }
        }

        /**
         * Sets the value of the rindent property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setRindent(Integer value) {
            this.rindent = value;
        }

        /**
         * Gets the value of the findent property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public int getFindent() {
            if (findent == null) {
                return  0;
            } else {
                return findent;
            }
        }

        /**
         * Sets the value of the findent property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setFindent(Integer value) {
            this.findent = value;
        }

        /**
         * Gets the value of the font property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getFont() {
            if (font == null) {
                return "";
            } else {
                return font;
            }
        }

        /**
         * Sets the value of the font property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setFont(java.lang.String value) {
            this.font = value;
        }

        /**
         * Gets the value of the family property.
         * 
         */
        public short getFamily() {
            if (family == null) {
                return ((short) 0);
            } else {
                return family;
            }
        }

        /**
         * Sets the value of the family property.
         * 
         */
        public void setFamily(Short value) {
            this.family = value;
        }

        /**
         * Gets the value of the pitch property.
         * 
         */
        public short getPitch() {
            if (pitch == null) {
                return ((short) 0);
            } else {
                return pitch;
            }
        }

        /**
         * Sets the value of the pitch property.
         * 
         */
        public void setPitch(Short value) {
            this.pitch = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "content"
        })
        public static class P {

            // This is mixed content, so the list holds java.lang.String text runs interleaved with
            // JAXBElement wrappers for the inline elements. Text order and element order are both
            // kept. For example, "a", <b>x</b>, "c" comes back as three entries in that order.
            @XmlElementRefs({
                @XmlElementRef(name = "i", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "b", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "pb", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "u", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "link", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "cc", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "pi", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "sb", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "bg", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "tab", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "rtl", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "a", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "wp", type = JAXBElement.class, required = false)
            })
            @XmlMixed
            protected java.util.List<Serializable> content;
            // Paragraph-level font attributes. Each getter falls back to "" or 0 when the
            // attribute is absent.
            @XmlAttribute(name = "font")
            protected java.lang.String font;
            @XmlAttribute(name = "family")
            protected Short family;
            @XmlAttribute(name = "pitch")
            protected Short pitch;

            /**
             * Gets the value of the content property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the content property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getContent().add(newItem);
             * </pre>
             * 
             * 
             */
            public java.util.List<Serializable> getContent() {
                // Callers must wrap inline elements as JAXBElement with one of the QNames listed
                // above. A bare object of another type has no element name to be written under.
                if (content == null) {
                    content = new ArrayList<Serializable>();
                }
                return this.content;
            }

            /**
             * Gets the value of the font property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getFont() {
                if (font == null) {
                    return "";
                } else {
                    return font;
                }
            }

            /**
             * Sets the value of the font property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setFont(java.lang.String value) {
                this.font = value;
            }

            /**
             * Gets the value of the family property.
             * 
             */
            public short getFamily() {
                if (family == null) {
                    return ((short) 0);
                } else {
                    return family;
                }
            }

            /**
             * Sets the value of the family property.
             * 
             */
            public void setFamily(Short value) {
                this.family = value;
            }

            /**
             * Gets the value of the pitch property.
             * 
             */
            public short getPitch() {
                if (pitch == null) {
                    return ((short) 0);
                } else {
                    return pitch;
                }
            }

            /**
             * Sets the value of the pitch property.
             * 
             */
            public void setPitch(Short value) {
                this.pitch = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attachment"
    })
    public static class FieldAtts {

        // Created lazily by getAttachment. The order of the list is the element order.
        protected java.util.List<AttachmentType> attachment;

        /**
         * Gets the value of the attachment property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the attachment property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAttachment().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AttachmentType }
         * 
         * 
         */
        public java.util.List<AttachmentType> getAttachment() {
            if (attachment == null) {
                attachment = new ArrayList<AttachmentType>();
            }
            return this.attachment;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "stringOrBooleanOrDate"
    })
    public static class Fields {

        // Each list entry's Java class picks the element name it is written under, and the list
        // order is the element order in the document. A mix such as string, date, string stays in
        // that order on a round trip.
        @XmlElements({
            // Inside Fields, the names String, Boolean and Duration resolve to the nested classes
            // Nsml.Fields.String, Nsml.Fields.Boolean and Nsml.Fields.Duration, not to java.lang
            // types. The list therefore holds those wrapper objects, each carrying its id and
            // flags, and adding a plain java.lang.String will not marshal as a "string" element.
            @XmlElement(name = "string", type = String.class),
            @XmlElement(name = "boolean", type = Boolean.class, defaultValue = "0"),
            @XmlElement(name = "date", type = Nsml.Fields.Date.class),
            @XmlElement(name = "duration", type = Duration.class)
        })
        protected java.util.List<Object> stringOrBooleanOrDate;

        /**
         * Gets the value of the stringOrBooleanOrDate property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the stringOrBooleanOrDate property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getStringOrBooleanOrDate().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * {@link Nsml.Fields.Boolean }
         * {@link Nsml.Fields.Date }
         * {@link Duration }
         * 
         * 
         */
        public java.util.List<Object> getStringOrBooleanOrDate() {
            if (stringOrBooleanOrDate == null) {
                stringOrBooleanOrDate = new ArrayList<Object>();
            }
            return this.stringOrBooleanOrDate;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Boolean {

            // Read from the element's text content. A primitive boolean means a Boolean field
            // created in code has value false until set.
            @XmlValue
            protected boolean value;
            // CollapsedStringAdapter trims and collapses inner whitespace on read, so " a  b "
            // becomes "a b". An NMTOKEN id should contain no spaces at all.
            @XmlAttribute(name = "id", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "NMTOKEN")
            protected java.lang.String id;
            @XmlAttribute(name = "urgency")
            protected Short urgency;
            @XmlAttribute(name = "aready")
            protected java.lang.Boolean aready;
            @XmlAttribute(name = "uec")
            protected java.lang.Boolean uec;
            @XmlAttribute(name = "ro")
            protected java.lang.Boolean ro;
            @XmlAttribute(name = "bg")
            @XmlSchemaType(name = "unsignedByte")
            protected Short bg;

            /**
             * Gets the value of the value property.
             * 
             */
            public boolean isValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             */
            public void setValue(boolean value) {
                this.value = value;
            }

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setId(java.lang.String value) {
                this.id = value;
            }

            /**
             * Gets the value of the urgency property.
             * 
             */
            public short getUrgency() {
                // A missing urgency reads as 1, not 0. The field stays null, so the default is not
                // written back out.
                if (urgency == null) {
                    return ((short) 1);
                } else {
                    return urgency;
                }
            }

            /**
             * Sets the value of the urgency property.
             * 
             */
            public void setUrgency(Short value) {
                this.urgency = value;
            }

            /**
             * Gets the value of the aready property.
             * 
             */
            public boolean isAready() {
                if (aready == null) {
                    return false;
                } else {
                    return aready;
                }
            }

            /**
             * Sets the value of the aready property.
             * 
             */
            public void setAready(java.lang.Boolean value) {
                this.aready = value;
            }

            /**
             * Gets the value of the uec property.
             * 
             */
            public boolean isUec() {
                if (uec == null) {
                    return false;
                } else {
                    return uec;
                }
            }

            /**
             * Sets the value of the uec property.
             * 
             */
            public void setUec(java.lang.Boolean value) {
                this.uec = value;
            }

            /**
             * Gets the value of the ro property.
             * 
             */
            public boolean isRo() {
                if (ro == null) {
                    return false;
                } else {
                    return ro;
                }
            }

            /**
             * Sets the value of the ro property.
             * 
             */
            public void setRo(java.lang.Boolean value) {
                this.ro = value;
            }

            /**
             * Gets the value of the bg property.
             * 
             */
            public short getBg() {
                // bg is unsignedByte 0..255 stored in a Short. It reads as 0 when absent.
                if (bg == null) {
                    return ((short) 0);
                } else {
                    return bg;
                }
            }

            /**
             * Sets the value of the bg property.
             * 
             */
            public void setBg(Short value) {
                this.bg = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Date {

            @XmlValue
            protected java.lang.String value;
            // Same id handling as in Boolean: whitespace is collapsed on read, and the attribute
            // is required by the schema.
            @XmlAttribute(name = "id", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "NMTOKEN")
            protected java.lang.String id;
            @XmlAttribute(name = "urgency")
            protected Short urgency;
            @XmlAttribute(name = "aready")
            protected java.lang.Boolean aready;
            @XmlAttribute(name = "uec")
            protected java.lang.Boolean uec;
            @XmlAttribute(name = "ro")
            protected java.lang.Boolean ro;
            @XmlAttribute(name = "bg")
            @XmlSchemaType(name = "unsignedByte")
            protected Short bg;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setValue(java.lang.String value) {
                this.value = value;
            }

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setId(java.lang.String value) {
                this.id = value;
            }

            /**
             * Gets the value of the urgency property.
             * 
             */
            public short getUrgency() {
                // Missing urgency defaults to 1, as in the other field types.
                if (urgency == null) {
                    return ((short) 1);
                } else {
                    return urgency;
                }
            }

            /**
             * Sets the value of the urgency property.
             * 
             */
            public void setUrgency(Short value) {
                this.urgency = value;
            }

            /**
             * Gets the value of the aready property.
             * 
             */
            public boolean isAready() {
                if (aready == null) {
                    return false;
                } else {
                    return aready;
                }
            }

            /**
             * Sets the value of the aready property.
             * 
             */
            public void setAready(java.lang.Boolean value) {
                this.aready = value;
            }

            /**
             * Gets the value of the uec property.
             * 
             */
            public boolean isUec() {
                if (uec == null) {
                    return false;
                } else {
                    return uec;
                }
            }

            /**
             * Sets the value of the uec property.
             * 
             */
            public void setUec(java.lang.Boolean value) {
                this.uec = value;
            }

            /**
             * Gets the value of the ro property.
             * 
             */
            public boolean isRo() {
                if (ro == null) {
                    return false;
                } else {
                    return ro;
                }
            }

            /**
             * Sets the value of the ro property.
             * 
             */
            public void setRo(java.lang.Boolean value) {
                this.ro = value;
            }

            /**
             * Gets the value of the bg property.
             * 
             */
            public short getBg() {
                if (bg == null) {
                    return ((short) 0);
                } else {
                    return bg;
                }
            }

            /**
             * Sets the value of the bg property.
             * 
             */
            public void setBg(Short value) {
                this.bg = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Duration {

            @XmlValue
            protected java.lang.String value;
            // Same id handling as the other field types.
            @XmlAttribute(name = "id", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "NMTOKEN")
            protected java.lang.String id;
            @XmlAttribute(name = "urgency")
            protected Short urgency;
            @XmlAttribute(name = "aready")
            protected java.lang.Boolean aready;
            @XmlAttribute(name = "uec")
            protected java.lang.Boolean uec;
            @XmlAttribute(name = "ro")
            protected java.lang.Boolean ro;
            @XmlAttribute(name = "bg")
            @XmlSchemaType(name = "unsignedByte")
            protected Short bg;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setValue(java.lang.String value) {
                this.value = value;
            }

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setId(java.lang.String value) {
                this.id = value;
            }

            /**
             * Gets the value of the urgency property.
             * 
             */
            public short getUrgency() {
                // Missing urgency defaults to 1.
                if (urgency == null) {
                    return ((short) 1);
                } else {
                    return urgency;
                }
            }

            /**
             * Sets the value of the urgency property.
             * 
             */
            public void setUrgency(Short value) {
                this.urgency = value;
            }

            /**
             * Gets the value of the aready property.
             * 
             */
            public boolean isAready() {
                if (aready == null) {
                    return false;
                } else {
                    return aready;
                }
            }

            /**
             * Sets the value of the aready property.
             * 
             */
            public void setAready(java.lang.Boolean value) {
                this.aready = value;
            }

            /**
             * Gets the value of the uec property.
             * 
             */
            public boolean isUec() {
                if (uec == null) {
                    return false;
                } else {
                    return uec;
                }
            }

            /**
             * Sets the value of the uec property.
             * 
             */
            public void setUec(java.lang.Boolean value) {
                this.uec = value;
            }

            /**
             * Gets the value of the ro property.
             * 
             */
            public boolean isRo() {
                if (ro == null) {
                    return false;
                } else {
                    return ro;
                }
            }

            /**
             * Sets the value of the ro property.
             * 
             */
            public void setRo(java.lang.Boolean value) {
                this.ro = value;
            }

            /**
             * Gets the value of the bg property.
             * 
             */
            public short getBg() {
                if (bg == null) {
                    return ((short) 0);
                } else {
                    return bg;
                }
            }

            /**
             * Sets the value of the bg property.
             * 
             */
            public void setBg(Short value) {
                this.bg = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class String {

            @XmlValue
            protected java.lang.String value;
            // Same id handling as the other field types.
            @XmlAttribute(name = "id", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "NMTOKEN")
            protected java.lang.String id;
            @XmlAttribute(name = "urgency")
            protected Short urgency;
            @XmlAttribute(name = "aready")
            protected java.lang.Boolean aready;
            @XmlAttribute(name = "uec")
            protected java.lang.Boolean uec;
            @XmlAttribute(name = "ro")
            protected java.lang.Boolean ro;
            @XmlAttribute(name = "bg")
            @XmlSchemaType(name = "unsignedByte")
            protected Short bg;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setValue(java.lang.String value) {
                this.value = value;
            }

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setId(java.lang.String value) {
                this.id = value;
            }

            /**
             * Gets the value of the urgency property.
             * 
             */
            public short getUrgency() {
                // Missing urgency defaults to 1.
                if (urgency == null) {
                    return ((short) 1);
                } else {
                    return urgency;
                }
            }

            /**
             * Sets the value of the urgency property.
             * 
             */
            public void setUrgency(Short value) {
                this.urgency = value;
            }

            /**
             * Gets the value of the aready property.
             * 
             */
            public boolean isAready() {
                if (aready == null) {
                    return false;
                } else {
                    return aready;
                }
            }

            /**
             * Sets the value of the aready property.
             * 
             */
            public void setAready(java.lang.Boolean value) {
                this.aready = value;
            }

            /**
             * Gets the value of the uec property.
             * 
             */
            public boolean isUec() {
                if (uec == null) {
                    return false;
                } else {
                    return uec;
                }
            }

            /**
             * Sets the value of the uec property.
             * 
             */
            public void setUec(java.lang.Boolean value) {
                this.uec = value;
            }

            /**
             * Gets the value of the ro property.
             * 
             */
            public boolean isRo() {
                if (ro == null) {
                    return false;
                } else {
                    return ro;
                }
            }

            /**
             * Sets the value of the ro property.
             * 
             */
            public void setRo(java.lang.Boolean value) {
                this.ro = value;
            }

            /**
             * Gets the value of the bg property.
             * 
             */
            public short getBg() {
                if (bg == null) {
                    return ((short) 0);
                } else {
                    return bg;
                }
            }

            /**
             * Sets the value of the bg property.
             * 
             */
            public void setBg(Short value) {
                this.bg = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class Form {

        // One entry per form row, in document order.
        protected java.util.List<Nsml.Form.Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Nsml.Form.Row }
         * 
         * 
         */
        public java.util.List<Nsml.Form.Row> getRow() {
            if (row == null) {
                row = new ArrayList<Nsml.Form.Row>();
            }
            return this.row;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "cell"
        })
        public static class Row {

            // A row's cells keep their document order. The Java class of each object picks the
            // element name it is written under.
            @XmlElements({
                @XmlElement(name = "stringcell", type = Stringcell.class),
                @XmlElement(name = "checkboxcell", type = Checkboxcell.class),
                @XmlElement(name = "comboboxcell", type = Comboboxcell.class),
                @XmlElement(name = "datecell", type = Datecell.class),
                @XmlElement(name = "durationcell", type = Durationcell.class)
            })
            protected java.util.List<Object> cell;

            /**
             * Gets the value of the cell property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the cell property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getCell().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Nsml.Form.Row.Stringcell }
             * {@link Nsml.Form.Row.Checkboxcell }
             * {@link Nsml.Form.Row.Comboboxcell }
             * {@link Nsml.Form.Row.Datecell }
             * {@link Nsml.Form.Row.Durationcell }
             * 
             * 
             */
            public java.util.List<Object> getCell() {
                if (cell == null) {
                    cell = new ArrayList<Object>();
                }
                return this.cell;
            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Checkboxcell {

                @XmlValue
                protected java.lang.String value;
                // The idref is an NMTOKEN, collapsed on read like the field ids.
                @XmlAttribute(name = "idref")
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlSchemaType(name = "NMTOKEN")
                protected java.lang.String idref;
                // unsignedShort values, 0..65535, need Integer. getLength returns 0 when the
                // attribute is absent.
                @XmlAttribute(name = "length")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer length;
                @XmlAttribute(name = "style")
                protected java.lang.String style;
                @XmlAttribute(name = "align")
                protected java.lang.String align;
                @XmlAttribute(name = "ro")
                protected java.lang.Boolean ro;
                @XmlAttribute(name = "aready")
                protected java.lang.Boolean aready;
                @XmlAttribute(name = "llength")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer llength;
                @XmlAttribute(name = "lstyle")
                protected java.lang.String lstyle;
                @XmlAttribute(name = "lalign")
                protected java.lang.String lalign;
                @XmlAttribute(name = "lposition")
                protected java.lang.String lposition;
                @XmlAttribute(name = "limit")
                protected java.lang.Boolean limit;
                @XmlAttribute(name = "wg")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer wg;
                @XmlAttribute(name = "mandatory")
                protected java.lang.Boolean mandatory;

                /**
                 * Gets the value of the value property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setValue(java.lang.String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the idref property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getIdref() {
                    return idref;
                }

                /**
                 * Sets the value of the idref property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setIdref(java.lang.String value) {
                    this.idref = value;
                }

                /**
                 * Gets the value of the length property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLength() {
                    if (length == null) {
                        return  0;
                    } else {
                        return length;
                    }
                }

                /**
                 * Sets the value of the length property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLength(Integer value) {
                    this.length = value;
                }

                /**
                 * Gets the value of the style property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getStyle() {
                    if (style == null) {
                        return "";
                    } else {
                        return style;
                    }
                }

                /**
                 * Sets the value of the style property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setStyle(java.lang.String value) {
                    this.style = value;
                }

                /**
                 * Gets the value of the align property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getAlign() {
                    // Alignment defaults to "left" when absent. The default is not stored, so
                    // nothing is written back.
                    if (align == null) {
                        return "left";
                    } else {
                        return align;
                    }
                }

                /**
                 * Sets the value of the align property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setAlign(java.lang.String value) {
                    this.align = value;
                }

                /**
                 * Gets the value of the ro property.
                 * 
                 */
                public boolean isRo() {
                    if (ro == null) {
                        return false;
                    } else {
                        return ro;
                    }
                }

                /**
                 * Sets the value of the ro property.
                 * 
                 */
                public void setRo(java.lang.Boolean value) {
                    this.ro = value;
                }

                /**
                 * Gets the value of the aready property.
                 * 
                 */
                public boolean isAready() {
                    if (aready == null) {
                        return false;
                    } else {
                        return aready;
                    }
                }

                /**
                 * Sets the value of the aready property.
                 * 
                 */
                public void setAready(java.lang.Boolean value) {
                    this.aready = value;
                }

                /**
                 * Gets the value of the llength property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLlength() {
                    if (llength == null) {
                        return  0;
                    } else {
                        return llength;
                    }
                }

                /**
                 * Sets the value of the llength property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLlength(Integer value) {
                    this.llength = value;
                }

                /**
                 * Gets the value of the lstyle property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLstyle() {
                    if (lstyle == null) {
                        return "";
                    } else {
                        return lstyle;
                    }
                }

                /**
                 * Sets the value of the lstyle property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLstyle(java.lang.String value) {
                    this.lstyle = value;
                }

                /**
                 * Gets the value of the lalign property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLalign() {
                    if (lalign == null) {
                        return "left";
                    } else {
                        return lalign;
                    }
                }

                /**
                 * Sets the value of the lalign property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLalign(java.lang.String value) {
                    this.lalign = value;
                }

                /**
                 * Gets the value of the lposition property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLposition() {
                    // Label position defaults to "top" when absent.
                    if (lposition == null) {
                        return "top";
                    } else {
                        return lposition;
                    }
                }

                /**
                 * Sets the value of the lposition property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLposition(java.lang.String value) {
                    this.lposition = value;
                }

                /**
                 * Gets the value of the limit property.
                 * 
                 */
                public boolean isLimit() {
                    if (limit == null) {
                        return false;
                    } else {
                        return limit;
                    }
                }

                /**
                 * Sets the value of the limit property.
                 * 
                 */
                public void setLimit(java.lang.Boolean value) {
                    this.limit = value;
                }

                /**
                 * Gets the value of the wg property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getWg() {
                    if (wg == null) {
                        return  0;
                    } else {
                        return wg;
                    }
                }

                /**
                 * Sets the value of the wg property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setWg(Integer value) {
                    this.wg = value;
                }

                /**
                 * Gets the value of the mandatory property.
                 * 
                 */
                public boolean isMandatory() {
                    if (mandatory == null) {
                        return false;
                    } else {
                        return mandatory;
                    }
                }

                /**
                 * Sets the value of the mandatory property.
                 * 
                 */
                public void setMandatory(java.lang.Boolean value) {
                    this.mandatory = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "label",
                "entryOrGroupOrList"
            })
            public static class Comboboxcell {

                // Label is written before the entries because of propOrder.
                protected java.lang.String label;
                // Entries, groups and lists may be freely interleaved. The Java class of each
                // object picks its element name, and list order is preserved on output.
                @XmlElements({
                    // Inside Comboboxcell, the name List resolves to the nested class
                    // Nsml.Form.Row.Comboboxcell.List, not to java.util.List. That nested class is
                    // why every real collection in this file is spelled java.util.List.
                    @XmlElement(name = "entry", type = EntryType.class),
                    @XmlElement(name = "group", type = Group.class),
                    @XmlElement(name = "list", type = List.class)
                })
                protected java.util.List<Object> entryOrGroupOrList;
                @XmlAttribute(name = "locked")
                protected java.lang.Boolean locked;
                @XmlAttribute(name = "idref")
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlSchemaType(name = "NMTOKEN")
                protected java.lang.String idref;
                @XmlAttribute(name = "length")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer length;
                @XmlAttribute(name = "style")
                protected java.lang.String style;
                @XmlAttribute(name = "align")
                protected java.lang.String align;
                @XmlAttribute(name = "ro")
                protected java.lang.Boolean ro;
                @XmlAttribute(name = "aready")
                protected java.lang.Boolean aready;
                @XmlAttribute(name = "llength")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer llength;
                @XmlAttribute(name = "lstyle")
                protected java.lang.String lstyle;
                @XmlAttribute(name = "lalign")
                protected java.lang.String lalign;
                @XmlAttribute(name = "lposition")
                protected java.lang.String lposition;
                @XmlAttribute(name = "limit")
                protected java.lang.Boolean limit;
                @XmlAttribute(name = "wg")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer wg;
                @XmlAttribute(name = "mandatory")
                protected java.lang.Boolean mandatory;

                /**
                 * Gets the value of the label property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLabel() {
                    return label;
                }

                /**
                 * Sets the value of the label property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLabel(java.lang.String value) {
                    this.label = value;
                }

                /**
                 * Gets the value of the entryOrGroupOrList property.
                 * 
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the entryOrGroupOrList property.
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getEntryOrGroupOrList().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link EntryType }
                 * {@link Nsml.Form.Row.Comboboxcell.Group }
                 * {@link Nsml.Form.Row.Comboboxcell.List }
                 * 
                 * 
                 */
                public java.util.List<Object> getEntryOrGroupOrList() {
                    if (entryOrGroupOrList == null) {
                        entryOrGroupOrList = new ArrayList<Object>();
                    }
                    return this.entryOrGroupOrList;
                }

                /**
                 * Gets the value of the locked property.
                 * 
                 */
                public boolean isLocked() {
                    // Unlike every other Boolean attribute here, locked defaults to true. A
                    // combobox cell without a locked attribute reports isLocked() == true.
                    if (locked == null) {
                        return true;
                    } else {
                        return locked;
                    }
                }

                /**
                 * Sets the value of the locked property.
                 * 
                 */
                public void setLocked(java.lang.Boolean value) {
                    this.locked = value;
                }

                /**
                 * Gets the value of the idref property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getIdref() {
                    return idref;
                }

                /**
                 * Sets the value of the idref property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setIdref(java.lang.String value) {
                    this.idref = value;
                }

                /**
                 * Gets the value of the length property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLength() {
                    if (length == null) {
                        return  0;
                    } else {
                        return length;
                    }
                }

                /**
                 * Sets the value of the length property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLength(Integer value) {
                    this.length = value;
                }

                /**
                 * Gets the value of the style property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getStyle() {
                    if (style == null) {
                        return "";
                    } else {
                        return style;
                    }
                }

                /**
                 * Sets the value of the style property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setStyle(java.lang.String value) {
                    this.style = value;
                }

                /**
                 * Gets the value of the align property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getAlign() {
                    if (align == null) {
                        return "left";
                    } else {
                        return align;
                    }
                }

                /**
                 * Sets the value of the align property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setAlign(java.lang.String value) {
                    this.align = value;
                }

                /**
                 * Gets the value of the ro property.
                 * 
                 */
                public boolean isRo() {
                    if (ro == null) {
                        return false;
                    } else {
                        return ro;
                    }
                }

                /**
                 * Sets the value of the ro property.
                 * 
                 */
                public void setRo(java.lang.Boolean value) {
                    this.ro = value;
                }

                /**
                 * Gets the value of the aready property.
                 * 
                 */
                public boolean isAready() {
                    if (aready == null) {
                        return false;
                    } else {
                        return aready;
                    }
                }

                /**
                 * Sets the value of the aready property.
                 * 
                 */
                public void setAready(java.lang.Boolean value) {
                    this.aready = value;
                }

                /**
                 * Gets the value of the llength property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLlength() {
                    if (llength == null) {
                        return  0;
                    } else {
                        return llength;
                    }
                }

                /**
                 * Sets the value of the llength property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLlength(Integer value) {
                    this.llength = value;
                }

                /**
                 * Gets the value of the lstyle property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLstyle() {
                    if (lstyle == null) {
                        return "";
                    } else {
                        return lstyle;
                    }
                }

                /**
                 * Sets the value of the lstyle property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLstyle(java.lang.String value) {
                    this.lstyle = value;
                }

                /**
                 * Gets the value of the lalign property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLalign() {
                    if (lalign == null) {
                        return "left";
                    } else {
                        return lalign;
                    }
                }

                /**
                 * Sets the value of the lalign property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLalign(java.lang.String value) {
                    this.lalign = value;
                }

                /**
                 * Gets the value of the lposition property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLposition() {
                    if (lposition == null) {
                        return "top";
                    } else {
                        return lposition;
                    }
                }

                /**
                 * Sets the value of the lposition property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLposition(java.lang.String value) {
                    this.lposition = value;
                }

                /**
                 * Gets the value of the limit property.
                 * 
                 */
                public boolean isLimit() {
                    if (limit == null) {
                        return false;
                    } else {
                        return limit;
                    }
                }

                /**
                 * Sets the value of the limit property.
                 * 
                 */
                public void setLimit(java.lang.Boolean value) {
                    this.limit = value;
                }

                /**
                 * Gets the value of the wg property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getWg() {
                    if (wg == null) {
                        return  0;
                    } else {
                        return wg;
                    }
                }

                /**
                 * Sets the value of the wg property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setWg(Integer value) {
                    this.wg = value;
                }

                /**
                 * Gets the value of the mandatory property.
                 * 
                 */
                public boolean isMandatory() {
                    if (mandatory == null) {
                        return false;
                    } else {
                        return mandatory;
                    }
                }

                /**
                 * Sets the value of the mandatory property.
                 * 
                 */
                public void setMandatory(java.lang.Boolean value) {
                    this.mandatory = value;
                }


                /**
                 * <p>Java class for anonymous complex type.
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "entry"
                })
                public static class Group {

                    // Entries are kept in document order. The list is created lazily.
                    protected java.util.List<EntryType> entry;
                    // The id is required by the schema but not checked here. Unlike the field ids,
                    // it has no whitespace adapter.
                    @XmlAttribute(name = "id", required = true)
                    protected java.lang.String id;
                    @XmlAttribute(name = "bg")
                    @XmlSchemaType(name = "unsignedByte")
                    protected Short bg;

                    /**
                     * Gets the value of the entry property.
                     * 
                     * <p>
                     * This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the entry property.
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getEntry().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link EntryType }
                     * 
                     * 
                     */
                    public java.util.List<EntryType> getEntry() {
                        if (entry == null) {
                            entry = new ArrayList<EntryType>();
                        }
                        return this.entry;
                    }

                    /**
                     * Gets the value of the id property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link java.lang.String }
                     *     
                     */
                    public java.lang.String getId() {
                        return id;
                    }

                    /**
                     * Sets the value of the id property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link java.lang.String }
                     *     
                     */
                    public void setId(java.lang.String value) {
                        this.id = value;
                    }

                    /**
                     * Gets the value of the bg property.
                     * 
                     */
                    public short getBg() {
                        if (bg == null) {
                            return ((short) 0);
                        } else {
                            return bg;
                        }
                    }

                    /**
                     * Sets the value of the bg property.
                     * 
                     */
                    public void setBg(Short value) {
                        this.bg = value;
                    }

                }


                /**
                 * <p>Java class for anonymous complex type.
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "entry"
                })
                public static class List {

                    // Entries are kept in document order. The list is created lazily.
                    protected java.util.List<EntryType> entry;
                    // Required by the schema; no whitespace adapter is applied.
                    @XmlAttribute(name = "id", required = true)
                    protected java.lang.String id;
                    @XmlAttribute(name = "bg")
                    @XmlSchemaType(name = "unsignedByte")
                    protected Short bg;

                    /**
                     * Gets the value of the entry property.
                     * 
                     * <p>
                     * This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the entry property.
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getEntry().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link EntryType }
                     * 
                     * 
                     */
                    public java.util.List<EntryType> getEntry() {
                        if (entry == null) {
                            entry = new ArrayList<EntryType>();
                        }
                        return this.entry;
                    }

                    /**
                     * Gets the value of the id property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link java.lang.String }
                     *     
                     */
                    public java.lang.String getId() {
                        return id;
                    }

                    /**
                     * Sets the value of the id property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link java.lang.String }
                     *     
                     */
                    public void setId(java.lang.String value) {
                        this.id = value;
                    }

                    /**
                     * Gets the value of the bg property.
                     * 
                     */
                    public short getBg() {
                        if (bg == null) {
                            return ((short) 0);
                        } else {
                            return bg;
                        }
                    }

                    /**
                     * Sets the value of the bg property.
                     * 
                     */
                    public void setBg(Short value) {
                        this.bg = value;
                    }

                }

            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Datecell {

                @XmlValue
                protected java.lang.String value;
                // Collapsed on read like the other idref attributes.
                @XmlAttribute(name = "idref")
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlSchemaType(name = "NMTOKEN")
                protected java.lang.String idref;
                @XmlAttribute(name = "length")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer length;
                @XmlAttribute(name = "style")
                protected java.lang.String style;
                @XmlAttribute(name = "align")
                protected java.lang.String align;
                @XmlAttribute(name = "ro")
                protected java.lang.Boolean ro;
                @XmlAttribute(name = "aready")
                protected java.lang.Boolean aready;
                @XmlAttribute(name = "llength")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer llength;
                @XmlAttribute(name = "lstyle")
                protected java.lang.String lstyle;
                @XmlAttribute(name = "lalign")
                protected java.lang.String lalign;
                @XmlAttribute(name = "lposition")
                protected java.lang.String lposition;
                @XmlAttribute(name = "limit")
                protected java.lang.Boolean limit;
                @XmlAttribute(name = "wg")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer wg;
                @XmlAttribute(name = "mandatory")
                protected java.lang.Boolean mandatory;

                /**
                 * Gets the value of the value property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setValue(java.lang.String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the idref property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getIdref() {
                    return idref;
                }

                /**
                 * Sets the value of the idref property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setIdref(java.lang.String value) {
                    this.idref = value;
                }

                /**
                 * Gets the value of the length property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLength() {
                    if (length == null) {
                        return  0;
                    } else {
                        return length;
                    }
                }

                /**
                 * Sets the value of the length property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLength(Integer value) {
                    this.length = value;
                }

                /**
                 * Gets the value of the style property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getStyle() {
                    if (style == null) {
                        return "";
                    } else {
                        return style;
                    }
                }

                /**
                 * Sets the value of the style property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setStyle(java.lang.String value) {
                    this.style = value;
                }

                /**
                 * Gets the value of the align property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getAlign() {
                    if (align == null) {
                        return "left";
                    } else {
                        return align;
                    }
                }

                /**
                 * Sets the value of the align property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setAlign(java.lang.String value) {
                    this.align = value;
                }

                /**
                 * Gets the value of the ro property.
                 * 
                 */
                public boolean isRo() {
                    if (ro == null) {
                        return false;
                    } else {
                        return ro;
                    }
                }

                /**
                 * Sets the value of the ro property.
                 * 
                 */
                public void setRo(java.lang.Boolean value) {
                    this.ro = value;
                }

                /**
                 * Gets the value of the aready property.
                 * 
                 */
                public boolean isAready() {
                    if (aready == null) {
                        return false;
                    } else {
                        return aready;
                    }
                }

                /**
                 * Sets the value of the aready property.
                 * 
                 */
                public void setAready(java.lang.Boolean value) {
                    this.aready = value;
                }

                /**
                 * Gets the value of the llength property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLlength() {
                    if (llength == null) {
                        return  0;
                    } else {
                        return llength;
                    }
                }

                /**
                 * Sets the value of the llength property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLlength(Integer value) {
                    this.llength = value;
                }

                /**
                 * Gets the value of the lstyle property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLstyle() {
                    if (lstyle == null) {
                        return "";
                    } else {
                        return lstyle;
                    }
                }

                /**
                 * Sets the value of the lstyle property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLstyle(java.lang.String value) {
                    this.lstyle = value;
                }

                /**
                 * Gets the value of the lalign property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLalign() {
                    if (lalign == null) {
                        return "left";
                    } else {
                        return lalign;
                    }
                }

                /**
                 * Sets the value of the lalign property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLalign(java.lang.String value) {
                    this.lalign = value;
                }

                /**
                 * Gets the value of the lposition property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLposition() {
                    if (lposition == null) {
                        return "top";
                    } else {
                        return lposition;
                    }
                }

                /**
                 * Sets the value of the lposition property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLposition(java.lang.String value) {
                    this.lposition = value;
                }

                /**
                 * Gets the value of the limit property.
                 * 
                 */
                public boolean isLimit() {
                    if (limit == null) {
                        return false;
                    } else {
                        return limit;
                    }
                }

                /**
                 * Sets the value of the limit property.
                 * 
                 */
                public void setLimit(java.lang.Boolean value) {
                    this.limit = value;
                }

                /**
                 * Gets the value of the wg property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getWg() {
                    if (wg == null) {
                        return  0;
                    } else {
                        return wg;
                    }
                }

                /**
                 * Sets the value of the wg property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setWg(Integer value) {
                    this.wg = value;
                }

                /**
                 * Gets the value of the mandatory property.
                 * 
                 */
                public boolean isMandatory() {
                    if (mandatory == null) {
                        return false;
                    } else {
                        return mandatory;
                    }
                }

                /**
                 * Sets the value of the mandatory property.
                 * 
                 */
                public void setMandatory(java.lang.Boolean value) {
                    this.mandatory = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Durationcell {

                @XmlValue
                protected java.lang.String value;
                // Collapsed on read like the other idref attributes.
                @XmlAttribute(name = "idref")
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlSchemaType(name = "NMTOKEN")
                protected java.lang.String idref;
                @XmlAttribute(name = "length")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer length;
                @XmlAttribute(name = "style")
                protected java.lang.String style;
                @XmlAttribute(name = "align")
                protected java.lang.String align;
                @XmlAttribute(name = "ro")
                protected java.lang.Boolean ro;
                @XmlAttribute(name = "aready")
                protected java.lang.Boolean aready;
                @XmlAttribute(name = "llength")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer llength;
                @XmlAttribute(name = "lstyle")
                protected java.lang.String lstyle;
                @XmlAttribute(name = "lalign")
                protected java.lang.String lalign;
                @XmlAttribute(name = "lposition")
                protected java.lang.String lposition;
                @XmlAttribute(name = "limit")
                protected java.lang.Boolean limit;
                @XmlAttribute(name = "wg")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer wg;
                @XmlAttribute(name = "mandatory")
                protected java.lang.Boolean mandatory;

                /**
                 * Gets the value of the value property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setValue(java.lang.String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the idref property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getIdref() {
                    return idref;
                }

                /**
                 * Sets the value of the idref property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setIdref(java.lang.String value) {
                    this.idref = value;
                }

                /**
                 * Gets the value of the length property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLength() {
                    if (length == null) {
                        return  0;
                    } else {
                        return length;
                    }
                }

                /**
                 * Sets the value of the length property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLength(Integer value) {
                    this.length = value;
                }

                /**
                 * Gets the value of the style property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getStyle() {
                    if (style == null) {
                        return "";
                    } else {
                        return style;
                    }
                }

                /**
                 * Sets the value of the style property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setStyle(java.lang.String value) {
                    this.style = value;
                }

                /**
                 * Gets the value of the align property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getAlign() {
                    if (align == null) {
                        return "left";
                    } else {
                        return align;
                    }
                }

                /**
                 * Sets the value of the align property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setAlign(java.lang.String value) {
                    this.align = value;
                }

                /**
                 * Gets the value of the ro property.
                 * 
                 */
                public boolean isRo() {
                    if (ro == null) {
                        return false;
                    } else {
                        return ro;
                    }
                }

                /**
                 * Sets the value of the ro property.
                 * 
                 */
                public void setRo(java.lang.Boolean value) {
                    this.ro = value;
                }

                /**
                 * Gets the value of the aready property.
                 * 
                 */
                public boolean isAready() {
                    if (aready == null) {
                        return false;
                    } else {
                        return aready;
                    }
                }

                /**
                 * Sets the value of the aready property.
                 * 
                 */
                public void setAready(java.lang.Boolean value) {
                    this.aready = value;
                }

                /**
                 * Gets the value of the llength property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLlength() {
                    if (llength == null) {
                        return  0;
                    } else {
                        return llength;
                    }
                }

                /**
                 * Sets the value of the llength property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLlength(Integer value) {
                    this.llength = value;
                }

                /**
                 * Gets the value of the lstyle property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLstyle() {
                    if (lstyle == null) {
                        return "";
                    } else {
                        return lstyle;
                    }
                }

                /**
                 * Sets the value of the lstyle property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLstyle(java.lang.String value) {
                    this.lstyle = value;
                }

                /**
                 * Gets the value of the lalign property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLalign() {
                    if (lalign == null) {
                        return "left";
                    } else {
                        return lalign;
                    }
                }

                /**
                 * Sets the value of the lalign property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLalign(java.lang.String value) {
                    this.lalign = value;
                }

                /**
                 * Gets the value of the lposition property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLposition() {
                    if (lposition == null) {
                        return "top";
                    } else {
                        return lposition;
                    }
                }

                /**
                 * Sets the value of the lposition property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLposition(java.lang.String value) {
                    this.lposition = value;
                }

                /**
                 * Gets the value of the limit property.
                 * 
                 */
                public boolean isLimit() {
                    if (limit == null) {
                        return false;
                    } else {
                        return limit;
                    }
                }

                /**
                 * Sets the value of the limit property.
                 * 
                 */
                public void setLimit(java.lang.Boolean value) {
                    this.limit = value;
                }

                /**
                 * Gets the value of the wg property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getWg() {
                    if (wg == null) {
                        return  0;
                    } else {
                        return wg;
                    }
                }

                /**
                 * Sets the value of the wg property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setWg(Integer value) {
                    this.wg = value;
                }

                /**
                 * Gets the value of the mandatory property.
                 * 
                 */
                public boolean isMandatory() {
                    if (mandatory == null) {
                        return false;
                    } else {
                        return mandatory;
                    }
                }

                /**
                 * Sets the value of the mandatory property.
                 * 
                 */
                public void setMandatory(java.lang.Boolean value) {
                    this.mandatory = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Stringcell {

                @XmlValue
                protected java.lang.String value;
                // Collapsed on read like the other idref attributes.
                @XmlAttribute(name = "idref")
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlSchemaType(name = "NMTOKEN")
                protected java.lang.String idref;
                @XmlAttribute(name = "length")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer length;
                @XmlAttribute(name = "style")
                protected java.lang.String style;
                @XmlAttribute(name = "align")
                protected java.lang.String align;
                @XmlAttribute(name = "ro")
                protected java.lang.Boolean ro;
                @XmlAttribute(name = "aready")
                protected java.lang.Boolean aready;
                @XmlAttribute(name = "llength")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer llength;
                @XmlAttribute(name = "lstyle")
                protected java.lang.String lstyle;
                @XmlAttribute(name = "lalign")
                protected java.lang.String lalign;
                @XmlAttribute(name = "lposition")
                protected java.lang.String lposition;
                @XmlAttribute(name = "limit")
                protected java.lang.Boolean limit;
                @XmlAttribute(name = "wg")
                @XmlSchemaType(name = "unsignedShort")
                protected Integer wg;
                @XmlAttribute(name = "mandatory")
                protected java.lang.Boolean mandatory;

                /**
                 * Gets the value of the value property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setValue(java.lang.String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the idref property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getIdref() {
                    return idref;
                }

                /**
                 * Sets the value of the idref property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setIdref(java.lang.String value) {
                    this.idref = value;
                }

                /**
                 * Gets the value of the length property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLength() {
                    if (length == null) {
                        return  0;
                    } else {
                        return length;
                    }
                }

                /**
                 * Sets the value of the length property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLength(Integer value) {
                    this.length = value;
                }

                /**
                 * Gets the value of the style property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getStyle() {
                    if (style == null) {
                        return "";
                    } else {
                        return style;
                    }
                }

                /**
                 * Sets the value of the style property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setStyle(java.lang.String value) {
                    this.style = value;
                }

                /**
                 * Gets the value of the align property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getAlign() {
                    if (align == null) {
                        return "left";
                    } else {
                        return align;
                    }
                }

                /**
                 * Sets the value of the align property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setAlign(java.lang.String value) {
                    this.align = value;
                }

                /**
                 * Gets the value of the ro property.
                 * 
                 */
                public boolean isRo() {
                    if (ro == null) {
                        return false;
                    } else {
                        return ro;
                    }
                }

                /**
                 * Sets the value of the ro property.
                 * 
                 */
                public void setRo(java.lang.Boolean value) {
                    this.ro = value;
                }

                /**
                 * Gets the value of the aready property.
                 * 
                 */
                public boolean isAready() {
                    if (aready == null) {
                        return false;
                    } else {
                        return aready;
                    }
                }

                /**
                 * Sets the value of the aready property.
                 * 
                 */
                public void setAready(java.lang.Boolean value) {
                    this.aready = value;
                }

                /**
                 * Gets the value of the llength property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getLlength() {
                    if (llength == null) {
                        return  0;
                    } else {
                        return llength;
                    }
                }

                /**
                 * Sets the value of the llength property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setLlength(Integer value) {
                    this.llength = value;
                }

                /**
                 * Gets the value of the lstyle property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLstyle() {
                    if (lstyle == null) {
                        return "";
                    } else {
                        return lstyle;
                    }
                }

                /**
                 * Sets the value of the lstyle property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLstyle(java.lang.String value) {
                    this.lstyle = value;
                }

                /**
                 * Gets the value of the lalign property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLalign() {
                    if (lalign == null) {
                        return "left";
                    } else {
                        return lalign;
                    }
                }

                /**
                 * Sets the value of the lalign property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLalign(java.lang.String value) {
                    this.lalign = value;
                }

                /**
                 * Gets the value of the lposition property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link java.lang.String }
                 *     
                 */
                public java.lang.String getLposition() {
                    if (lposition == null) {
                        return "top";
                    } else {
                        return lposition;
                    }
                }

                /**
                 * Sets the value of the lposition property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link java.lang.String }
                 *     
                 */
                public void setLposition(java.lang.String value) {
                    this.lposition = value;
                }

                /**
                 * Gets the value of the limit property.
                 * 
                 */
                public boolean isLimit() {
                    if (limit == null) {
                        return false;
                    } else {
                        return limit;
                    }
                }

                /**
                 * Sets the value of the limit property.
                 * 
                 */
                public void setLimit(java.lang.Boolean value) {
                    this.limit = value;
                }

                /**
                 * Gets the value of the wg property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public int getWg() {
                    if (wg == null) {
                        return  0;
                    } else {
                        return wg;
                    }
                }

                /**
                 * Sets the value of the wg property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setWg(Integer value) {
                    this.wg = value;
                }

                /**
                 * Gets the value of the mandatory property.
                 * 
                 */
                public boolean isMandatory() {
                    if (mandatory == null) {
                        return false;
                    } else {
                        return mandatory;
                    }
                }

                /**
                 * Sets the value of the mandatory property.
                 * 
                 */
                public void setMandatory(java.lang.Boolean value) {
                    this.mandatory = value;
                }

            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "meta",
        "rgroup",
        "wgroup",
        "egroup",
        "wcode",
        "dist",
        "source",
        "formname",
        "storyid",
        "storygroupid",
        "password"
    })
    public static class Head {

        // With no name given, these fields marshal as elements named after the field, in propOrder
        // sequence. A null field writes no element.
        protected Meta meta;
        protected Rgroup rgroup;
        protected Wgroup wgroup;
        protected Egroup egroup;
        protected java.lang.String wcode;
        protected java.lang.String dist;
        protected java.lang.String source;
        protected java.lang.String formname;
        protected java.lang.String storyid;
        protected java.lang.String storygroupid;
        // Kept as a plain string. It is marshalled as text like every other head field.
        protected java.lang.String password;

        /**
         * Gets the value of the meta property.
         * 
         * @return
         *     possible object is
         *     {@link Meta }
         *     
         */
        public Meta getMeta() {
            return meta;
        }

        /**
         * Sets the value of the meta property.
         * 
         * @param value
         *     allowed object is
         *     {@link Meta }
         *     
         */
        public void setMeta(Meta value) {
            this.meta = value;
        }

        /**
         * Gets the value of the rgroup property.
         * 
         * @return
         *     possible object is
         *     {@link Rgroup }
         *     
         */
        public Rgroup getRgroup() {
            return rgroup;
        }

        /**
         * Sets the value of the rgroup property.
         * 
         * @param value
         *     allowed object is
         *     {@link Rgroup }
         *     
         */
        public void setRgroup(Rgroup value) {
            this.rgroup = value;
        }

        /**
         * Gets the value of the wgroup property.
         * 
         * @return
         *     possible object is
         *     {@link Wgroup }
         *     
         */
        public Wgroup getWgroup() {
            return wgroup;
        }

        /**
         * Sets the value of the wgroup property.
         * 
         * @param value
         *     allowed object is
         *     {@link Wgroup }
         *     
         */
        public void setWgroup(Wgroup value) {
            this.wgroup = value;
        }

        /**
         * Gets the value of the egroup property.
         * 
         * @return
         *     possible object is
         *     {@link Egroup }
         *     
         */
        public Egroup getEgroup() {
            return egroup;
        }

        /**
         * Sets the value of the egroup property.
         * 
         * @param value
         *     allowed object is
         *     {@link Egroup }
         *     
         */
        public void setEgroup(Egroup value) {
            this.egroup = value;
        }

        /**
         * Gets the value of the wcode property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getWcode() {
            return wcode;
        }

        /**
         * Sets the value of the wcode property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setWcode(java.lang.String value) {
            this.wcode = value;
        }

        /**
         * Gets the value of the dist property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getDist() {
            return dist;
        }

        /**
         * Sets the value of the dist property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setDist(java.lang.String value) {
            this.dist = value;
        }

        /**
         * Gets the value of the source property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getSource() {
            return source;
        }

        /**
         * Sets the value of the source property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setSource(java.lang.String value) {
            this.source = value;
        }

        /**
         * Gets the value of the formname property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getFormname() {
            return formname;
        }

        /**
         * Sets the value of the formname property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setFormname(java.lang.String value) {
            this.formname = value;
        }

        /**
         * Gets the value of the storyid property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getStoryid() {
            return storyid;
        }

        /**
         * Sets the value of the storyid property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setStoryid(java.lang.String value) {
            this.storyid = value;
        }

        /**
         * Gets the value of the storygroupid property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getStorygroupid() {
            return storygroupid;
        }

        /**
         * Sets the value of the storygroupid property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setStorygroupid(java.lang.String value) {
            this.storygroupid = value;
        }

        /**
         * Gets the value of the password property.
         * 
         * @return
         *     possible object is
         *     {@link java.lang.String }
         *     
         */
        public java.lang.String getPassword() {
            return password;
        }

        /**
         * Sets the value of the password property.
         * 
         * @param value
         *     allowed object is
         *     {@link java.lang.String }
         *     
         */
        public void setPassword(java.lang.String value) {
            this.password = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Egroup {

            @XmlValue
            protected java.lang.String value;
            // unsignedShort needs Integer. The getter has no default and may return null.
            @XmlAttribute(name = "number")
            @XmlSchemaType(name = "unsignedShort")
            protected Integer number;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setValue(java.lang.String value) {
                this.value = value;
            }

            /**
             * Gets the value of the number property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getNumber() {
                return number;
            }

            /**
             * Sets the value of the number property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setNumber(Integer value) {
                this.number = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Meta {

            @XmlAttribute(name = "wire")
            protected java.lang.String wire;
            @XmlAttribute(name = "mail")
            protected java.lang.String mail;
            @XmlAttribute(name = "locked")
            protected java.lang.String locked;
            /**
             * Long is used because unsignedInt can exceed int.
             */
            @XmlAttribute(name = "words")
            @XmlSchemaType(name = "unsignedInt")
            protected Long words;
            @XmlAttribute(name = "rate")
            @XmlSchemaType(name = "unsignedShort")
            protected Integer rate;
            /**
             * The field is named breakFlag because break is a Java keyword. The XML attribute is
             * still "break", and the accessors are isBreak and setBreak.
             */
            @XmlAttribute(name = "break")
            protected java.lang.Boolean breakFlag;
            @XmlAttribute(name = "mcserror")
            protected java.lang.Boolean mcserror;
            @XmlAttribute(name = "hold")
            protected java.lang.Boolean hold;
            /**
             * The field is named floatFlag because float is a Java keyword. The XML attribute is
             * still "float", and the accessors are isFloat and setFloat.
             */
            @XmlAttribute(name = "float")
            protected java.lang.Boolean floatFlag;
            @XmlAttribute(name = "wordlength")
            @XmlSchemaType(name = "unsignedShort")
            protected Integer wordlength;
            /**
             * Integer holds unsignedShort. The getter defaults to 1 and also stores that 1 in the
             * field.
             */
            @XmlAttribute(name = "version")
            @XmlSchemaType(name = "unsignedShort")
            protected Integer version;

            /**
             * Gets the value of the wire property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getWire() {
                // Unlike most getters in this file, the Meta getters store the default into the
                // field. After a single read the attribute is no longer null, so a later marshal
                // writes wire="" where it would otherwise have been omitted.
                if (wire == null) {
                    wire = "";
                }
                return wire;
            }

            /**
             * Sets the value of the wire property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setWire(java.lang.String value) {
                this.wire = value;
            }

            /**
             * Gets the value of the mail property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getMail() {
                // Reading this property stores "", so the mail attribute is written on the next
                // marshal even if it was never set.
                if (mail == null) {
                    mail = "";
                }
                return mail;
            }

            /**
             * Sets the value of the mail property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setMail(java.lang.String value) {
                this.mail = value;
            }

            /**
             * Gets the value of the locked property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getLocked() {
                // Reading this property stores "", so the locked attribute is written on the next
                // marshal even if it was never set.
                if (locked == null) {
                    locked = "";
                }
                return locked;
            }

            /**
             * Sets the value of the locked property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setLocked(java.lang.String value) {
                this.locked = value;
            }

            /**
             * Gets the value of the words property.
             * 
             * @return
             *     possible object is
             *     {@link Long }
             *     
             */
            public Long getWords() {
                // Reading this property stores 0, so words="0" appears in the output after any
                // call to this getter.
                if (words == null) {
                    words = new Long(0);
                }
                return words;
            }

            /**
             * Sets the value of the words property.
             * 
             * @param value
             *     allowed object is
             *     {@link Long }
             *     
             */
            public void setWords(Long value) {
                this.words = value;
            }

            /**
             * Gets the value of the rate property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getRate() {
                // Reading this property stores 0, so the rate attribute becomes present after the
                // first read.
                if (rate == null) {
                    rate = 0;
                }
                return rate;
            }

            /**
             * Sets the value of the rate property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setRate(Integer value) {
                this.rate = value;
            }

            /**
             * Gets the value of the breakFlag property.
             * 
             */
            public boolean isBreak() {
                if (breakFlag == null) {
                    return false;
                } else {
                    return breakFlag;
                }
            }

            /**
             * Sets the value of the breakFlag property.
             * 
             */
            public void setBreak(java.lang.Boolean value) {
                this.breakFlag = value;
            }

            /**
             * Gets the value of the mcserror property.
             * 
             */
            public boolean isMcserror() {
                if (mcserror == null) {
                    return false;
                } else {
                    return mcserror;
                }
            }

            /**
             * Sets the value of the mcserror property.
             * 
             */
            public void setMcserror(java.lang.Boolean value) {
                this.mcserror = value;
            }

            /**
             * Gets the value of the hold property.
             * 
             */
            public boolean isHold() {
                if (hold == null) {
                    return false;
                } else {
                    return hold;
                }
            }

            /**
             * Sets the value of the hold property.
             * 
             */
            public void setHold(java.lang.Boolean value) {
                this.hold = value;
            }

            /**
             * Gets the value of the floatFlag property.
             * 
             */
            public boolean isFloat() {
                if (floatFlag == null) {
                    return false;
                } else {
                    return floatFlag;
                }
            }

            /**
             * Sets the value of the floatFlag property.
             * 
             */
            public void setFloat(java.lang.Boolean value) {
                this.floatFlag = value;
            }

            /**
             * Gets the value of the wordlength property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getWordlength() {
                // Reading this property stores 0, so the wordlength attribute becomes present
                // after the first read.
                if (wordlength == null) {
                    wordlength = 0;
                }
                return wordlength;
            }

            /**
             * Sets the value of the wordlength property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setWordlength(Integer value) {
                this.wordlength = value;
            }

            /**
             * Gets the value of the version property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getVersion() {
                // Reading this property stores 1, so version="1" is written after the first read
                // even when the input had no version attribute.
                if (version == null) {
                    version = 1;
                }
                return version;
            }

            /**
             * Sets the value of the version property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setVersion(Integer value) {
                this.version = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Rgroup {

            @XmlValue
            protected java.lang.String value;
            // The getter has no default and may return null when the attribute is absent.
            @XmlAttribute(name = "number")
            @XmlSchemaType(name = "unsignedShort")
            protected Integer number;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setValue(java.lang.String value) {
                this.value = value;
            }

            /**
             * Gets the value of the number property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getNumber() {
                return number;
            }

            /**
             * Sets the value of the number property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setNumber(Integer value) {
                this.number = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Wgroup {

            @XmlValue
            protected java.lang.String value;
            // The getter has no default and may return null when the attribute is absent.
            @XmlAttribute(name = "number")
            @XmlSchemaType(name = "unsignedShort")
            protected Integer number;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link java.lang.String }
             *     
             */
            public java.lang.String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link java.lang.String }
             *     
             */
            public void setValue(java.lang.String value) {
                this.value = value;
            }

            /**
             * Gets the value of the number property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getNumber() {
                return number;
            }

            /**
             * Sets the value of the number property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setNumber(Integer value) {
                this.number = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "projectOrFacet"
    })
    public static class Projects {

        // Both element kinds share one list as JAXBElement<byte[]>. Only the element's QName tells
        // a facet from a project, so check getName() rather than the payload.
        @XmlElementRefs({
            @XmlElementRef(name = "facet", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "project", type = JAXBElement.class, required = false)
        })
        protected java.util.List<JAXBElement<byte[]>> projectOrFacet;

        /**
         * Gets the value of the projectOrFacet property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the projectOrFacet property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getProjectOrFacet().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link JAXBElement }{@code <}{@link byte[]}{@code >}
         * 
         * 
         */
        public java.util.List<JAXBElement<byte[]>> getProjectOrFacet() {
            // The byte[] inside each JAXBElement is the decoded element content and is handed out
            // directly. Changing the array changes what gets marshalled.
            if (projectOrFacet == null) {
                projectOrFacet = new ArrayList<JAXBElement<byte[]>>();
            }
            return this.projectOrFacet;
        }

    }

}
