package de.u2d.vos.server.ventari.api.rest;

public class FileResponse extends Response<FileResponse.FileResponseData> {

	public static class FileResponseData {
		private String fileName;
		private String content;
		private String mimeType;

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		/**
		 * The file's bytes as Base64 text.
		 */
		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}

		/**
		 * The file as a Base64 data URL, ready for a client to show.
		 */
		public String getAsBase64() {
			return "data:" + mimeType + ";base64," + content;
		}
	}
}
