/*
 * Opens the uploader pages, then stores one file through a multipart form and one as a Base64 data
 * URL. Each is checked by reading its row in sys_file_repostry and the bytes at its file_path,
 * resolved against the configured root. A disallowed suffix and a checksum mismatch are answered
 * with a fail block on the page.
 */
package com.jalnerix.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import com.jalnerix.SipTestBase;
import com.jalnerix.config.FilePathConfig;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * The uploader pages; a file uploaded from a form and one sent as Base64 land in the file
 * repository and its table; a wrong suffix or checksum is refused.
 */
class FileUploadTest extends SipTestBase {

	/**
	 * Reads the repository table directly, so the test can find where an upload was written.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Gives the root directory that stored file_path values are relative to.
	 */
	@Autowired
	private FilePathConfig config;

	private byte[] stored(String fileNo) throws Exception {
		// Looks up file_path for the number and reads the file from the configured root, so this
		// fails if the row or the file is missing.
		return Files.readAllBytes(Path.of(config.getPath(), jdbc.queryForObject("SELECT file_path FROM sys_file_repostry WHERE file_no = ?", String.class, fileNo)));
	}

	@Test
	void uploadFromFormAndAsBase64() throws Exception {
		mvc.perform(get("/goFileUploader.do").param("fileType", "image"))
				.andExpect(view().name("newtouch/uploader/FileUploader"))
				.andExpect(content().string(Matchers.containsString("accept=\"image/*\"")));
		mvc.perform(get("/goFileUploaderModal4Image.do")).andExpect(view().name("newtouch/uploader/FileUploaderModal4Image"));
		// The demo page links to the uploader with the excel type.
		mvc.perform(get("/goFileUploaderDemo.do")).andExpect(content().string(Matchers.containsString("/goFileUploader.do?fileType=excel")));
		@SuppressWarnings("unchecked")
		Map<String, Object> excel = (Map<String, Object>) JsonUtil.json2Map(mvc.perform(get("/goFileUploaderModal.do").param("fileType", "excel"))
				.andReturn().getResponse().getContentAsString()).get("defmap");
		// For excel, the modal reply allows the extensions "xls,xlsx".
		assertEquals("xls,xlsx", excel.get("ext_extensions"));

		String a = UniqueSeq.shortUUID(), b = UniqueSeq.shortUUID();
		// Encoded as UTF-8, so the stored bytes can be compared byte for byte.
		byte[] text = "保单条款".getBytes(StandardCharsets.UTF_8);
		// The md5 sent is the checksum of the file content. After a successful upload the page
		// links to the download URL of the new number.
		mvc.perform(multipart("/uploadFile2Repostry.do").file(new MockMultipartFile("file", "条款.txt", "text/plain", text))
				.param("file_no", a).param("md5", Md5.getFileMD5(new ByteArrayInputStream(text))))
				.andExpect(view().name("newtouch/uploader/FileUploader"))
				.andExpect(content().string(Matchers.containsString("/doFileDownload.do?file_no=" + a)));
		assertArrayEquals(text, stored(a));
		// The uploaded name is kept in the table unchanged.
		assertEquals("条款.txt", jdbc.queryForObject("SELECT file_name FROM sys_file_repostry WHERE file_no = ?", String.class, a));

		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		String base64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
		// Here the md5 is taken over the whole data URL string, prefix included, not over the
		// decoded bytes.
		mvc.perform(post("/uploadBase64File2Repostry.do").param("file", base64).param("file_name", "图.png").param("file_no", b).param("md5", Md5.md5(base64)))
				.andExpect(content().string(Matchers.containsString("file_no=" + b)));
		// The stored file holds only the decoded payload, without the data URL prefix.
		assertArrayEquals(png, stored(b));

		String wrongSuffix = mvc.perform(multipart("/uploadFile2Repostry.do").file(new MockMultipartFile("file", "run.exe", "x", text)))
				.andReturn().getResponse().getContentAsString();
		// The .exe suffix is refused, and the page shows a fail block listing the allowed
		// extensions.
		assertTrue(wrongSuffix.contains("<div class=\"fail\">只能上传扩展名为"), wrongSuffix);
		String wrongSum = mvc.perform(post("/uploadBase64File2Repostry.do").param("file", base64).param("file_name", "图.png").param("md5", "0"))
				.andReturn().getResponse().getContentAsString();
		// An md5 that doesn't match the sent data is reported as an incomplete upload.
		assertTrue(wrongSum.contains("<div class=\"fail\">上传文件不完整，请重新上传"), wrongSum);
	}
}
