<#include "/common/page.ftl">
<@page title="修改问卷题目">
<p>${def.question_title!} ${def.question_type_name!}</p>
<form onsubmit="postJson('/doPaperQuestionMdf.do', formData(this)); return false">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <label>题目编号 <input name="question_no" value="${def.question_no!}"></label> (<a href="/goQuestionQuery.do" target="_blank">题库</a>)
  <label>显示顺序 <input name="display_order" size="4" value="${def.display_order!}"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goPaperSettings.do?exam_paper_no=${(def.exam_paper_no!)?url('UTF-8')}">返回问卷设置</a></p>
</@page>
