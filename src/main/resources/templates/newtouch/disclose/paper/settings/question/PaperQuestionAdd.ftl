<#include "/common/page.ftl">
<@page title="问卷新增题目">
<p>问卷 ${def.exam_paper_no!}，上级节点 ${def.up_node!}</p>
<form onsubmit="postJson('/doPaperQuestionAdd.do', formData(this)); return false">
  <input type="hidden" name="exam_paper_no" value="${def.exam_paper_no!}">
  <input type="hidden" name="up_node" value="${def.up_node!}">
  <label>题目编号 <input name="question_no"></label> (<a href="/goQuestionQuery.do" target="_blank">题库</a>)
  <label>显示顺序 <input name="display_order" size="4"></label> (空：排在最后)
  <button type="submit">保存</button>
</form>
<p><a href="/goPaperSettings.do?exam_paper_no=${(def.exam_paper_no!)?url('UTF-8')}">返回问卷设置</a></p>
</@page>
