package cn.ralrinor.android.util;

/**
 * One file field of a multipart POST (FileUtils.postMultipart).
 */
public class FormFilePart {
	private String fileName;
	private byte[] data;
	private String fieldName;
	private String contentType;

	/**
	 * data is kept as given, not copied; fileName and fieldName go into the part as they are.
	 */
	public FormFilePart(String fileName, byte[] data, String fieldName,
			String contentType) {
		this.fileName = fileName;
		this.data = data;
		this.fieldName = fieldName;
		// no type given: application/octet-stream
		this.contentType = contentType == null ? "application/octet-stream"
				: contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getContentType() {
		return contentType;
	}
}
