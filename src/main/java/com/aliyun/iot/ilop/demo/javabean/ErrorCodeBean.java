/*
 * Holds one error-code definition: a top-level record with identifier, method, name, type and a
 * required flag, plus a list of OutputDataBean entries, each carrying a DataTypeBean whose
 * SpecsBean maps fixed JSON keys to String fields. Gson's @SerializedName annotations in SpecsBean
 * tie each numeric key to a field, so the nesting of these classes must match the nesting of the
 * JSON object being read. All types are plain mutable holders with no logic: values come in
 * through setters or Gson reflection and go out through getters, and no method checks or copies
 * what it stores.
 */
package com.aliyun.iot.ilop.demo.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorCodeBean {
	private String identifier;
	private String method;
	private String name;
	/**
	 * A primitive, so an absent "required" key reads as false and cannot be told apart from an
	 * explicit false.
	 */
	private boolean required;
	private String type;
	/**
	 * Null rather than an empty list when the key is absent, so check for null before iterating
	 * getOutputData().
	 */
	private List<OutputDataBean> outputData;

	public String getIdentifier() {
		return identifier;
	}

	public String getMethod() {
		return method;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, so edits by the caller change this bean's contents.
	 */
	public List<OutputDataBean> getOutputData() {
		return outputData;
	}

	public String getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutputData(List<OutputDataBean> outputData) {
		this.outputData = outputData;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * One element of outputData. Reaching a code string takes
	 * getOutputData().get(i).getDataType().getSpecs(), with a null check at each step.
	 */
	public static class OutputDataBean {
		private DataTypeBean dataType;
		/**
		 * identifier and name are stored as given, and duplicates across OutputDataBean entries
		 * are not detected.
		 */
		private String identifier;
		private String name;

		public DataTypeBean getDataType() {
			return dataType;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getName() {
			return name;
		}

		public void setDataType(DataTypeBean dataType) {
			this.dataType = dataType;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * specs stays null if the JSON has no "specs" object, so check it before calling any getCode
		 * method.
		 */
		public static class DataTypeBean {
			/**
			 * Holds the specs object. type sits beside it as a plain string, and nothing in this
			 * class ties the two together.
			 */
			private SpecsBean specs;
			private String type;

			public SpecsBean getSpecs() {
				return specs;
			}

			public String getType() {
				return type;
			}

			public void setSpecs(SpecsBean specs) {
				this.specs = specs;
			}

			public void setType(String type) {
				this.type = type;
			}

			/**
			 * Descriptions of the error codes, keyed by code.
			 */
			public static class SpecsBean {
				/**
				 * Each field name is the JSON key with its leading minus sign dropped: the key
				 * "-2101" fills code2101, while a key "2101" without the minus matches no field
				 * here and is ignored.
				 */
				@SerializedName("-2101")
				private String code2101;
				@SerializedName("-2102")
				private String code2102;
				@SerializedName("-2201")
				private String code2201;
				@SerializedName("-2302")
				private String code2302;
				@SerializedName("-2303")
				private String code2303;
				@SerializedName("-2304")
				private String code2304;
				@SerializedName("-2305")
				private String code2305;
				@SerializedName("-2306")
				private String code2306;
				@SerializedName("-2308")
				private String code2308;
				@SerializedName("-2309")
				private String code2309;
				@SerializedName("-2401")
				private String code2401;
				@SerializedName("-2402")
				private String code2402;
				@SerializedName("-2403")
				private String code2403;
				@SerializedName("-2404")
				private String code2404;
				@SerializedName("-2405")
				private String code2405;
				@SerializedName("-2406")
				private String code2406;
				@SerializedName("-2407")
				private String code2407;
				@SerializedName("-2501")
				private String code2501;
				@SerializedName("-2601")
				private String code2601;
				@SerializedName("-2602")
				private String code2602;
				@SerializedName("-2603")
				private String code2603;
				@SerializedName("-2604")
				private String code2604;
				@SerializedName("-2605")
				private String code2605;
				@SerializedName("-2606")
				private String code2606;
				@SerializedName("-2607")
				private String code2607;
				@SerializedName("-2700")
				private String code2700;
				/**
				 * The keys have gaps: there are fields for "-2306" and "-2308" but none for
				 * "-2307". Gson skips any key with no matching field, so a new code needs both a
				 * field and an annotation here.
				 */
				@SerializedName("-5058")
				private String code5058;
				/**
				 * "0" is the only key here without a minus sign; it maps to code0 and getCode0().
				 */
				@SerializedName("0")
				private String code0;

				/**
				 * Each getter returns null for any key the parsed JSON lacked, and no getter falls
				 * back to another code or to a default text.
				 */
				public String getCode0() {
					return code0;
				}

				public String getCode2101() {
					return code2101;
				}

				public String getCode2102() {
					return code2102;
				}

				public String getCode2201() {
					return code2201;
				}

				public String getCode2302() {
					return code2302;
				}

				public String getCode2303() {
					return code2303;
				}

				public String getCode2304() {
					return code2304;
				}

				public String getCode2305() {
					return code2305;
				}

				public String getCode2306() {
					return code2306;
				}

				public String getCode2308() {
					return code2308;
				}

				public String getCode2309() {
					return code2309;
				}

				public String getCode2401() {
					return code2401;
				}

				public String getCode2402() {
					return code2402;
				}

				public String getCode2403() {
					return code2403;
				}

				public String getCode2404() {
					return code2404;
				}

				public String getCode2405() {
					return code2405;
				}

				public String getCode2406() {
					return code2406;
				}

				public String getCode2407() {
					return code2407;
				}

				public String getCode2501() {
					return code2501;
				}

				public String getCode2601() {
					return code2601;
				}

				public String getCode2602() {
					return code2602;
				}

				public String getCode2603() {
					return code2603;
				}

				public String getCode2604() {
					return code2604;
				}

				public String getCode2605() {
					return code2605;
				}

				public String getCode2606() {
					return code2606;
				}

				public String getCode2607() {
					return code2607;
				}

				public String getCode2700() {
					return code2700;
				}

				public String getCode5058() {
					return code5058;
				}

				public void setCode0(String code0) {
					this.code0 = code0;
				}

				public void setCode2101(String code2101) {
					this.code2101 = code2101;
				}

				public void setCode2102(String code2102) {
					this.code2102 = code2102;
				}

				public void setCode2201(String code2201) {
					this.code2201 = code2201;
				}

				public void setCode2302(String code2302) {
					this.code2302 = code2302;
				}

				public void setCode2303(String code2303) {
					this.code2303 = code2303;
				}

				public void setCode2304(String code2304) {
					this.code2304 = code2304;
				}

				public void setCode2305(String code2305) {
					this.code2305 = code2305;
				}

				public void setCode2306(String code2306) {
					this.code2306 = code2306;
				}

				public void setCode2308(String code2308) {
					this.code2308 = code2308;
				}

				public void setCode2309(String code2309) {
					this.code2309 = code2309;
				}

				public void setCode2401(String code2401) {
					this.code2401 = code2401;
				}

				public void setCode2402(String code2402) {
					this.code2402 = code2402;
				}

				public void setCode2403(String code2403) {
					this.code2403 = code2403;
				}

				public void setCode2404(String code2404) {
					this.code2404 = code2404;
				}

				public void setCode2405(String code2405) {
					this.code2405 = code2405;
				}

				public void setCode2406(String code2406) {
					this.code2406 = code2406;
				}

				public void setCode2407(String code2407) {
					this.code2407 = code2407;
				}

				public void setCode2501(String code2501) {
					this.code2501 = code2501;
				}

				public void setCode2601(String code2601) {
					this.code2601 = code2601;
				}

				public void setCode2602(String code2602) {
					this.code2602 = code2602;
				}

				public void setCode2603(String code2603) {
					this.code2603 = code2603;
				}

				public void setCode2604(String code2604) {
					this.code2604 = code2604;
				}

				public void setCode2605(String code2605) {
					this.code2605 = code2605;
				}

				public void setCode2606(String code2606) {
					this.code2606 = code2606;
				}

				public void setCode2607(String code2607) {
					this.code2607 = code2607;
				}

				public void setCode2700(String code2700) {
					this.code2700 = code2700;
				}

				public void setCode5058(String code5058) {
					this.code5058 = code5058;
				}
			}
		}
	}
}
